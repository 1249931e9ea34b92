package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.activities.IActivity;

import java.util.ArrayList;

/**
 * This class defines label that the user can read.<br/>
 * The default Dialog will derive the IActivity and every text label encountered shows the next output value with the string.<br/>
 * The default Perspective implementation of this class will result in a static text field.<br/>
 * A JSON or XML implementation of this class will be returned and the user can parse any messages sent.
 * <br/>
 * Example is if there is ConfigRow ("Data Point Count"); and ConfigLabel ("Next available sample ID") implementation.<br/>
 * Then the result would be "Data Point Count" : "Next available sample ID" <size>
 */
public class ConfigTable extends
		ConfigWidget
{
    /**
     * Rows stay in insertion order and duplicates are allowed, unlike ConfigAnalysisFeatures,
     * which keys rows by text.
     */
    private ArrayList<ConfigRow> m_rows = new ArrayList<ConfigRow>();

    public ConfigTable()
    {
        super("");        
    }
    
    public ConfigTable(String text)
    {
        // null text is replaced with an empty string.
        super( text != null ? text : "");
    }
    
    /**
     * Method to add an activity. This default implementation will automatically create a ConfigRow for that activity.<br/>
     *
     */
    public void addActivity( IActivity activity )
    {
    	// The new row is bound to the activity and starts with no widgets.
    	m_rows.add(new ConfigRow(activity));
    }
    
    /**
     * Method to add a custom ConfigRow instance to this class.
     * 
     * @param row An instance of the ConfigRow class that implements anything the user wants.
     */
    public void addRow(ConfigRow row)
    {
        m_rows.add(row);
    }

    /**
     * Method to return rows from the class.
     * 
     * @return An Array list of rows in the table.
     */
    public ArrayList<ConfigRow> getRows()
    {
        // Returns the stored list itself, so changes made by the caller change the table.
        return m_rows;
    }
    
    /**
     * Method to remove all elements in the table
     */
    public void removeAll()
    {
        m_rows.clear();
    }

}
