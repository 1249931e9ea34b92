package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigEdit.
 * 
 */
public class ConfigEdit extends ConfigWidget
{
    /**
     * One model edit per task object; getWidget always returns this same instance.
     */
    private com.ti.dvt.control.engine.types.ConfigEdit m_edit = new com.ti.dvt.control.engine.types.ConfigEdit();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget()                 {return m_edit;}
}
