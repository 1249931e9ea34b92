package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

/**
 * This class defines a progress counter for running long processes that the user has to wait on before executing the action.<br/>
 * The default Dialog implementation of this class will result in a dialog that appears and a custom thread is run in the background.<br/>
 * A JSON or XML implementation of this class will result in a message that the user can parse and receive.
 */
public class ConfigProgress extends
        ConfigWidgetRun implements IExecute
{
    private Object m_progressDialog;

    /**
     * A value of 0 means idle. Without a dialog, run keeps waiting while the value is above 0.
     */
    private int m_progress = 0;

    /**
     * Constructor that creates an instance of a progress bar for the controller.
     * 
     * @param text The text associated with this message box.
     */
    public ConfigProgress(String text)
    {
        super(text);
    }

    /**
     * Method to set the current progress value of this box. This method has the same semantics of a progress bar where values are from 0 to
     * 100.
     * 
     * @param progress The progress complete for the action in 0-100 range.
     */
    public void setProgress(int progress)
    {
        m_progress = progress;
    }

    /**
     * Method to get the current progress completed value.
     * 
     * @return The percentage of action that has been completed from 0-100.
     */
    public int getProgress()
    {
        return m_progress;
    }

    //	*********************************************************************
    /**
     * see com.ti.dvt.control.engine.types.IExecute#execute()
     */
    @Override
    public void execute() throws Exception
    {
        if (m_progressDialog == null)
        {
            m_progressDialog = ControlEngine.get().getConfigDialog(
                    ConfigProgress.class.getName());
        }
        if (m_progressDialog != null)
        {
            ControlEngine.execute(m_progressDialog, this);
        }
        else
        {
            // With no progress dialog registered, the work is run synchronously instead.
            IRun.Run.syncRun(this);
        }
    }

    @Override
    public void run()
    {
        // The inherited run happens first. Only after it returns does the wait below begin.
        super.run();

        // With a dialog, run returns straight after super.run().
        if (m_progressDialog == null)
        {
            // without a dialog, wait until the progress is reset to 0
            while (m_progress > 0)
            {
                try
                {
                    Thread.sleep(2500); // in milliseconds
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
