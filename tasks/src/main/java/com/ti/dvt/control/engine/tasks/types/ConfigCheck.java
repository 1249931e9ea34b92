package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigCheck.
 * 
 */
public class ConfigCheck extends ConfigWidgetRun
{
    /**
     * Created at field initialisation so the constructor can register the run on it.
     */
    private com.ti.dvt.control.engine.types.ConfigCheck m_check = new com.ti.dvt.control.engine.types.ConfigCheck();

    public ConfigCheck()
    {
        // Registers this object, with its nested tasks, as the check's run.
        m_check.addRun(this);
    }

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget()                 {return m_check;}
}
