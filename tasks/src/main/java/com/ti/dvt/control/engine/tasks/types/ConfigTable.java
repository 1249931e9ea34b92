/*
 * Builds a table model from nested row elements: each created row's model is appended to the
 * wrapped table, while the row wrapper itself is kept in a parallel list in the same order.
 */
package com.ti.dvt.control.engine.tasks.types;

import java.util.ArrayList;

/**
 * Data type class corresponding to the model class ConfigTable.
 * 
 */
public class ConfigTable extends ConfigWidget
{
    private com.ti.dvt.control.engine.types.ConfigTable     m_configTable = new com.ti.dvt.control.engine.types.ConfigTable();
    private ArrayList<ConfigRow>                            m_rows   = new ArrayList<ConfigRow>();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget()                 {return m_configTable;}

    protected ConfigRow addRow(ConfigRow row)
    {
        m_configTable.addRow((com.ti.dvt.control.engine.types.ConfigRow)row.getWidget());
        m_rows.add(row);
        
        return row;
    }
    
    /**
     * Creates the row.
     *
     * @return the row
     */
    public ConfigRow createRow()
    {
        return(addRow(new ConfigRow()));
    }
}
