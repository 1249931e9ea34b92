package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.types.properties.IPropertiesProxy;

/**
 * This class defines the properties necessary to connect to a debug server.
 */
public class ConfigDebugServerProperty extends ConfigWidget implements
        IExecute
{
    /**
     * Dialog handle looked up once by class name and reused on later execute calls.
     */
    private Object m_property;
    private IPropertiesProxy m_properties;

    /**
     * Starts false. It becomes true here only when the engine declines the execution; otherwise
     * the view decides through setFinished.
     */
    private boolean m_bFinished = false;

    /**
     * Constructor.
     */
    public ConfigDebugServerProperty()
    {
        super();
    }

    /**
     * Constructor.
     */
    public ConfigDebugServerProperty(String text)
    {
        super(text);
    }

    /**
     * Method to set the IPropertiesProxy property for this class.
     * 
     * @param properties The properties that describe this connection.
     */
    public void setProperties(IPropertiesProxy properties)
    {
        m_properties = properties;
    }

    /**
     * Method to get the properties for this class.
     * 
     * @return The current properties for this connection.
     */
    public IPropertiesProxy getProperties()
    {
        return m_properties;
    }

    /**
     * Method to set the finished status of this class.
     * This  method is called internally by a view or USER's plugin to indicate whether the method execute() should be called.
     * The contents of this method can be called by any custom extension plug-in provider is any of their own classes.
     * 
     * @param bFinished A flag indicating whether a new call to execute() should be made.
     */
    public void setFinished(boolean bFinished)
    {
        m_bFinished = bFinished;
    }

    /**
     * Method to get whether the current property processing is finished.
     */
    public boolean getFinished()
    {
        return m_bFinished;
    }

    //	*********************************************************************
    /**
     * see com.ti.dvt.control.engine.types.IExecute#execute()
     */
    @Override
    public void execute()
    	throws Exception
    {
        if (m_property == null)
        {
            m_property = ControlEngine.get().getConfigDialog(
                    ConfigDebugServerProperty.class.getName());
        }
        // A false return marks processing finished, so no further execute call is expected.
        if (!ControlEngine.execute(m_property, this))
        {
            m_bFinished = true;
        }
    }
}
