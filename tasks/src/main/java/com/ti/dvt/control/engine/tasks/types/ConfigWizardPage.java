/*
 * Wraps a model wizard page that holds nested widgets like any container and carries a description
 * passed straight to the model.
 */
package com.ti.dvt.control.engine.tasks.types;

/**
 * Data type class corresponding to the model class ConfigWizardPage.
 * 
 */
public class ConfigWizardPage extends ConfigWidgetContainer
{
    private com.ti.dvt.control.engine.types.ConfigWizardPage    m_wizardPage = new com.ti.dvt.control.engine.types.ConfigWizardPage();

    public com.ti.dvt.control.engine.types.ConfigWidget getWidget() {return m_wizardPage;}
    public void setDescription(String description)          {m_wizardPage.setDescription(description);}
}
