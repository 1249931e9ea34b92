package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigLabel.
 * 
 */
public class ConfigLabel extends ConfigWidget
{
    /**
     * One model label per task object, shared by all accessors.
     */
    private com.ti.dvt.control.engine.types.ConfigLabel m_label = new com.ti.dvt.control.engine.types.ConfigLabel();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget() {return m_label;}
}
