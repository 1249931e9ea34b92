package com.ti.dvt.control.engine.types;

/**
 * A page of a ConfigWizard: a titled container of widgets with a description.
 */
public class ConfigWizardPage extends ConfigWidgetContainer {
    private String m_description;

    public ConfigWizardPage() {}

    public ConfigWizardPage(String title) {
        super(title);
    }

    public ConfigWizardPage(String title, String description) {
        super(title);
        setDescription(description);
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public String getDescription() {
        return m_description;
    }
}
