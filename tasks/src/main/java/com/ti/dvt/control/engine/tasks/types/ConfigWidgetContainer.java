package com.ti.dvt.control.engine.tasks.types;

import java.util.ArrayList;

/**
 * Base data type class for config widgets that contain other widgets.
 * 
 */
public abstract class ConfigWidgetContainer extends ConfigWidget
{
    /**
     * The Ant wrappers of the children, in the same order as their model widgets in the container
     * model.
     */
    private ArrayList<ConfigWidget>          m_widgets;

    /**
     * Instantiates a new widget container.
     */
    public ConfigWidgetContainer()
    {
        // Starts empty; getWidgets never returns null.
        m_widgets = new ArrayList<ConfigWidget>();
    }

    /**
     * Sets the num columns to show.
     *
     * @param nColumns the num columns
     */
    public void setNumColumns(int nColumns)                                         {((com.ti.dvt.control.engine.types.ConfigWidgetContainer)getWidget()).setNumColumns(nColumns);}
    /**
     * Gets the widgets.
     *
     * @return the widgets
     */
    public ArrayList<ConfigWidget> getWidgets()             {return m_widgets;}

    /**
     * Adds the widget.
     *
     * @param widget the widget
     * @return the config widget
     */
    protected ConfigWidget addWidget(ConfigWidget widget)
    {
        ((com.ti.dvt.control.engine.types.ConfigWidgetContainer)getWidget()).addWidget(widget.getWidget());
        // The model widget is added first, then the wrapper, so both lists keep the same order.
        m_widgets.add(widget);

        return widget;
    }

    /**
     * Creates the label.
     *
     * @return the config widget
     */
    public ConfigWidget createLabel()
    {
        // The create methods are Ant nested element factories. Each child is wrapped and attached
        // to this container.
        return(addWidget(new ConfigLabel()));
    }

    /**
     * Creates the edit.
     *
     * @return the config widget
     */
    public ConfigWidget createEdit()
    {
        return(addWidget(new ConfigEdit()));
    }

    /**
     * Creates the button.
     *
     * @return the config widget
     */
    public ConfigWidget createButton()
    {
        return(addWidget(new ConfigButton()));
    }

    /**
     * Creates the check.
     *
     * @return the config widget
     */
    public ConfigWidget createCheck()
    {
        return(addWidget(new ConfigCheck()));
    }

    /**
     * Creates the combo.
     *
     * @return the config widget
     */
    public ConfigWidget createCombo()
    {
        return(addWidget(new ConfigCombo()));
    }

    /**
     * Creates the file.
     *
     * @return the config widget
     */
    public ConfigWidget createFile()
    {
        return(addWidget(new ConfigFile()));
    }

    /**
     * Creates the table.
     *
     * @return the config widget
     */
    public ConfigWidget createTable()
    {
        return(addWidget(new ConfigTable()));
    }

    /**
     * Creates the section.
     *
     * @return the config widget
     */
    public ConfigWidget createSection()
    {
        return(addWidget(new ConfigSection()));
    }
}
