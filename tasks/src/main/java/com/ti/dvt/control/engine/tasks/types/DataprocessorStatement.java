package com.ti.dvt.control.engine.tasks.types;

import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.core.IFlowControl;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;

/**
 * Base task class for statements that refer to data processors.
 * 
 */
public abstract class DataprocessorStatement extends SolutionStatement
{
    private String              m_dataprocessor;
    private String              m_className;

    /**
     * Sets the dp.
     *
     * @param dataprocessor the dp
     */
    public void setDataprocessor(String dataprocessor)      {m_dataprocessor = dataprocessor;}
    /**
     * Gets the dp name.
     *
     * @return the dp name
     */
    public String getDataprocessor()                        {return (m_dataprocessor);}
    /**
     * Sets the class name.
     *
     * @param className the class name
     */
    public void setClassname(String className)              {m_className = className;}
    /**
     * Gets the class name.
     *
     * @return the class name
     */
    public String getClassname()                    {return (m_className);}

    /**
     * Gets the dp.
     *
     * @return the dp
     */
    public IDataProcessor getDP()
    {
        // Returns null when no dataprocessor attribute is set.
        return(getDP(m_dataprocessor));
    }

    /**
     * Null name gives null. A name not found in the data model throws BuildException instead of
     * returning null.
     */
    public IDataProcessor getDP(String dpName)
    {
        IDataProcessor dp = null;
        
        if(dpName != null)
        {  
            DataModel dataModel = getDataModel();
            dp = dataModel.findProcessorByName(dpName);
            if(dp == null)
            {
                throw new BuildException("dataprocessor: " + dpName + " not found.");
            }
        }
        return (dp);
    }
    
    /**
     * Gets the DPs by classname.
     * 
     * @return array of DPs 
     */
    public ArrayList<IDataProcessor> getDPs()
    {
        // Stays null when no classname is set, which sends callers to their all-sources branch.
        ArrayList<IDataProcessor> dps = null;
        
        if(m_className != null)
        {  
            DataModel dataModel = getDataModel();
            try
            {
                // The cast is unchecked. Class.forName loads the class through this class's
                // defining loader.
                @SuppressWarnings("unchecked")
                Class<IDataProcessor> dataProcessor = (Class<IDataProcessor>)Class.forName(m_className);
                // May return an empty list. Callers then change no flow and do not fall back to
                // all sources.
                dps = dataModel.getDataProcessors(null, dataProcessor, false);
                // A side effect: every matching processor has its flow turned on before the list
                // is returned, even for callers that stop them. Each one must implement
                // IFlowControl.
                for (IDataProcessor dp : dps)
                    ((IFlowControl)dp).setFlow(true);
            }
            catch(ClassNotFoundException e)
            {
                // The message carries only the class name.
                throw new BuildException("classname: " + m_className + " not found.");
            }
        }
        return (dps);
    }
}
