package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.activities.IActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class defines label that the user can read.<br/>
 * The default Dialog will derive the IActivity and every text label encountered shows the next output value with the string.<br/>
 * The default Perspective implementation of this class will result in a static text field.<br/>
 * A JSON or XML implementation of this class will be returned and the user can parse any messages sent.
 * <br/>
 * Example is if there is ConfigRow ("Data Point Count"); and ConfigLabel ("Next available sample ID") implementation.<br/>
 * Then the result would be "Data Point Count" : "Next available sample ID" <size>
 */
public class ConfigRow extends ConfigWidgetContainer
{
    private IActivity m_activity;

    /**
     * LinkedHashMap keeps insertion order for getWidgets. Putting an existing key again keeps that
     * key's original position.
     */
    private LinkedHashMap<String, ConfigWidget> m_widgets = new LinkedHashMap<String, ConfigWidget>();
    /**
     * Cell values are stored per column, separately from the widgets.
     */
    private LinkedHashMap<String, Object> m_values = new LinkedHashMap<String, Object>();

    /**
     * Constructor that creates an instance of a Row table.
     */
    public ConfigRow()
    {
        super();
    }

    /**
     * Constructor that creates an instance of a Row table.
     * 
     * @param activity The activity that will be called to parse the update of data this controller needs.
     */
    public ConfigRow(IActivity activity)
    {
        super();
        m_activity = activity;
    }

    /**
     * Method to set the controller responsible for collecting the data.
     */
    public void setActivity(IActivity activity)
    {
        m_activity = activity;
    }

    /**
     * Method to get the controller responsible for collecting the data.
     */
    public IActivity getActivity()
    {
        return m_activity;
    }

    /**
     * Method to get the widgets that are available in this Row.
     * 
     * @return An array list with all of the widgets currently being tracked.
     */
    @Override
    public ArrayList<ConfigWidget> getWidgets()
    {
        // Returns a new list, so adding to or removing from it does not change the row.
        ArrayList<ConfigWidget> widgets = new ArrayList<ConfigWidget>();
        widgets.addAll(m_widgets.values());
        return widgets;
    }

    /**
     * Method to get a widget that is part of this table row.
     * 
     * @param text The text property that identifies this widget.
     * @return The widget if its text property matches the text field, else NULL.
     */
    public ConfigWidget getWidget(String text)
    {
        return m_widgets.get(text);
    }

    /**
     * Method to add a Widget as a separate entity from the table
     * 
     * @param widget Child widget to be managed
     */
    @Override
    public void addWidget(ConfigWidget widget)
    {
        // Keyed by the widget's text when it is added. Changing the text later leaves the widget
        // under its old key, while removeWidget looks up the current text.
        widget.setParent(this);
        m_widgets.put(widget.getText(), widget);
    }

    public void setWidget(String column, ConfigWidget widget)
    {
        // Keyed by column name, not widget text, and no parent is set. removeWidget finds such a
        // widget only if its text equals the column.
        m_widgets.put(column, widget);
    }

    /**
     * Method to delete a pointer from the list.
     */
    @Override
    public void removeWidget(ConfigWidget widget)
    {
        m_widgets.remove(widget.getText());
    }

    /**
     * Container for the widgets shown inside a single table element.
     */
    public static class ConfigRowItem extends ConfigWidgetContainer
    {
    }

    public Object getValue(String column)
    {
        return m_values.get(column);
    }
    
    public void setValue (String column, Object value)
    {
        m_values.put(column, value);
    }
}
