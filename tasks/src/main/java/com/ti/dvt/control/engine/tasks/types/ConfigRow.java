package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigRow.
 * 
 */
public class ConfigRow extends ConfigWidget
{
    /**
     * One model row per task object. ConfigTable.addRow adds it to the table model.
     */
    private com.ti.dvt.control.engine.types.ConfigRow    m_row       = new com.ti.dvt.control.engine.types.ConfigRow();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget()                 {return m_row;}
}
