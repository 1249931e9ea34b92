/*
 * Base for statements that act on processors of the data model, picked either by processor name or
 * by Java class name; an unknown name or class is reported as an Ant BuildException.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.core.IFlowControl;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;

public abstract class DataprocessorStatement extends SolutionStatement {
    private String m_dataprocessor;
    private String m_className;
    
    public void setDataprocessor(String dataprocessor) {
        m_dataprocessor = dataprocessor;
    }
    
    public String getDataprocessor() {
        return m_dataprocessor;
    }
    
    public void setClassname(String className) {
        m_className = className;
    }
    
    public String getClassname() {
        return m_className;
    }
    
    public IDataProcessor getDP() {
        return getDP(m_dataprocessor);
    }
    
    public IDataProcessor getDP(String dpName) {
        if (dpName != null) {
            DataModel dataModel = getDataModel();
            IDataProcessor dp = dataModel.findProcessorByName(dpName);
            if (dp == null)
                throw new BuildException("dataprocessor: " + dpName + " not found.");
            return dp;
        }
        // No name gives null, which getDP() returns while m_dataprocessor is unset.
        return null;
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<IDataProcessor> getDPs() {
        if (m_className != null) {
            DataModel dataModel = getDataModel();
            Class<IDataProcessor> dataProcessor;
            try {
                // The cast is unchecked, so a class that is not an IDataProcessor is not rejected
                // here.
                dataProcessor = (Class<IDataProcessor>) Class.forName(m_className);
                ArrayList<IDataProcessor> dps = dataModel.getDataProcessors(null,
                        dataProcessor, false);
                for (IDataProcessor dp : dps)
                    ((IFlowControl) dp).setFlow(true);
                return dps;
            } catch (ClassNotFoundException e) {
                throw new BuildException("classname: " + m_className + " not found.");
            }
        }
        // Null rather than an empty list; Property takes null as the cue to use the single named
        // processor.
        return null;
    }
    
}
