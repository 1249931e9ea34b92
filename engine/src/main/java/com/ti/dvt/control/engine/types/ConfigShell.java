package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

/**
 * This class defines a shell that the user can execute.<br/>
 * The default Dialog implementation of this class will result in a shell.<br/>
 * A JSON or XML implementation of this class will result in a message that the user can parse and receive.
 */
public class ConfigShell extends
        ConfigWidget implements IExecute
{
    /**
     * Class and method are plain names that the dialog implementation resolves.
     */
    private String m_className;
    private String m_method;
    private String m_result;

    /**
     * Constructor that creates an instance of a dialog shell with controller contents.
     * 
     * @param text The text associated with this shell.
     */
    public ConfigShell(String text)
    {
        super(text);
    }
    
    /**
     * Method to set the name of the class to use.
     * 
     * @param className The class name to execute.
     */
    public void setClassName(String className)
    {
        m_className = className;
    }
    
    public String getClassName()
    {
        return m_className;
    }
    
    /**
     * Method to set the name of the method to call.
     * 
     * @param methodName The method to call to get the contents.
     */
    public void setMethod(String methodName)
    {
        m_method = methodName;
    }
    
    public String getMethod()
    {
        return m_method;
    }
    
    /**
     * Method to set the result text.
     * 
     * @param result The result of the shell.
     */
    public void setResult(String result)
    {
        m_result = result;
    }

    public String getResult()
    {
        return m_result;
    }    
    
    //	*********************************************************************
    /**
     * see com.ti.dvt.control.engine.types.IExecute#execute()
     */
    @Override
    public void execute() throws Exception
    {
        // The dialog is looked up again on every execute.
        Object m_configShell = ControlEngine.get().getConfigDialog(
                ConfigShell.class.getName());
        if (!ControlEngine.execute(m_configShell, this))
        {
            // When the engine declines, the result becomes an empty string. A null result means
            // execute has not yet set one.
            m_result = "";
        }
    }
}
