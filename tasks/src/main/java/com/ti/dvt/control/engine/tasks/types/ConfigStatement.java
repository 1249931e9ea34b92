package com.ti.dvt.control.engine.tasks.types;

/**
 * Task class that corresponds to the base element to identify Config elements.
 * 
 */
public abstract class ConfigStatement extends Statement
{
    /**
     * Only stored and returned here. Unlike ConfigWidget.setId, it does not read a project
     * property.
     */
    private String          m_id;
    private String          m_text;
    private String          icon;

    /**
     * Subclasses must return the same instance every time, because execute calls this twice.
     */
    public abstract com.ti.dvt.control.engine.types.ConfigWidget getWidget();

    public void setId(String id)                                                    {m_id = id;}
    public String getId()                                                           {return (m_id);}
    /**
     * Sets the text.
     *
     * @param text the text
     */
    public void setText(String text)                                    {m_text = text;}
    /**
     * Gets the text.
     *
     * @return the text
     */
    public String getText()                                             {return (m_text);}
    /**
     * Text argument initiated in setText() is applied to widget.
     */
    public void execute()
    {
        // set the widget text
        getWidget().setText(m_text);

        // set the widget icon
        getWidget().setIcon(icon);
    }

    /**
     * Stored only. The widget icon changes when execute runs.
     */
    public void setIcon(String icon)                                                {this.icon = icon;}
    /**
     * Get the icon.
     *
     * @return the icon
     */
    public String getIcon()                                             {return (icon);}
}
