/*
 * Wraps a model section so a section element can hold nested widgets, with attributes that control
 * whether it can expand and whether it starts expanded.
 */
package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigSection.
 * 
 */
public class ConfigSection extends ConfigWidgetContainer
{
    private com.ti.dvt.control.engine.types.ConfigSection  m_section  = new com.ti.dvt.control.engine.types.ConfigSection();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget() {return m_section;}
    public void setExpanding(boolean bExpanding)            {m_section.setExpanding(bExpanding);}
    public void setExpanded(boolean bExpanded)              {m_section.setExpanded(bExpanded);}
}
