package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigButton.
 * 
 */
public class ConfigButton extends ConfigWidgetRun
{
    /**
     * One model button per task object, created before the constructor body runs, so addRun below
     * sees a non-null field.
     */
    private com.ti.dvt.control.engine.types.ConfigButton    m_button = new com.ti.dvt.control.engine.types.ConfigButton();

    /**
     * Creates the button.
     */
    public static ConfigButton newButton()
    {
        // Same as calling the constructor. The button is registered as a run in either case.
        return new ConfigButton();
    }

    public ConfigButton()
    {
        // Registers this object, with its nested tasks, as the button's run.
        m_button.addRun(this);
    }

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget()                      {return m_button;}
}
