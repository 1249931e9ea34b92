package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class contains all features the Analysis Perspective needs to support.
 */
public class ConfigAnalysisFeatures extends ConfigWidget
{
    private IActivity m_activity;
    /**
     * Keyed by context string. Putting the same context again replaces the earlier value.
     */
    private HashMap<String, Object> m_data = new HashMap<String, Object>();

    private AnalysisFeatureTable m_analysisTableData;
    private ArrayList<IAction> m_actions = new ArrayList<IAction>();
    
    /**
     * Stays null until setCores is called, so callers must handle null.
     */
    private ArrayList<String> m_cores = null;

    /**
     * Keyed by row text, so a later row with the same text replaces the earlier one.
     */
    private HashMap<String, ConfigRow> m_rows = new HashMap<String, ConfigRow>();

    /**
     * Method to set the current activity for this set of features.
     * 
     * @param activity The current activity manager.
     */
    public void setActivity(IActivity activity)
    {
        m_activity = activity;
    }

    /**
     * Method to get the current activity manager for this set of features.
     * 
     * @return The current activity manager.
     */
    public IActivity getActivity()
    {
        return m_activity;
    }

    /**
     * Internal method to set a key value pair for this set of features.
     * 
     * @param context A String providing information about the value object
     * @param value An object pointer representing any value.
     */
    public void setData(String context, Object value)
    {
        m_data.put(context, value);
       
    }

    /**
     * Method to get the all of the data provided to this feature set by the parser
     * 
     * @return The current data for this feature set.
     */
    public HashMap<String, Object> getData()
    {
        // Activity providers are created on every read, before the map is handed out.
        ActivityManager.createActivityProviders();
        // Returns the stored map itself, so changes made by the caller change this feature set's
        // data.
        return m_data;
    }

    /**
     * Method to set a copy of the analysis table for this set of features.
     * 
     * @param analysisTable The table to copy, ignored if NULL.
     */
    public void setAnalysisTable(AnalysisFeatureTable analysisTable)
    {
        // A null argument keeps the previous table. Otherwise the result of clone() is stored, not
        // the argument itself.
        if (analysisTable != null)
            m_analysisTableData = (AnalysisFeatureTable) analysisTable.clone();
    }

    /**
     * Method to get the analysis table for this set of features.
     * 
     * @return The copied analysis table, or NULL if none was set.
     */
    public AnalysisFeatureTable getAnalysisTable()
    {
        return m_analysisTableData;
    }

    /**
     * Method to return a list of compute resources available to the analyzer
     * 
     * @return The list of cores, or NULL if none was set.
     */
    public ArrayList<String> getCores()
    {
        return m_cores;
    }

    /**
     * Method to set the list of compute resources available to the analyzer
     * 
     * @param cores The list of cores.
     */
    public void setCores(ArrayList<String> cores)
    {
        m_cores = cores;
    }

    /**
     * Method to set the actions for this set of features
     * 
     * @param actions The list of actions.
     */
    public void setActions(ArrayList<IAction> actions)
    {
        // Replaces the initial empty list with the given reference. null is accepted and is later
        // returned by getActions.
        m_actions = actions;
    }

    /**
     * Method to get the actions for this set of features
     * 
     * @return The list of actions.
     */
    public ArrayList<IAction> getActions()
    {
        return m_actions;
    }

    /**
     * Method to add a custom ConfigRow instance to this class.
     * 
     * @param row An instance of the ConfigRow class that implements anything the user wants.
     */
    public void addRow(ConfigRow row)
    {
        // row must not be null. Its current text becomes the lookup key for getRow.
        m_rows.put(row.getText(), row);
    }

    /**
     * Method to return the pointer to a specific row by name.
     * 
     * @param name The text of the row.
     * @return The matching ConfigRow, or NULL if none exists.
     */
    public ConfigRow getRow(String name)
    {
        return m_rows.get(name);
    }
}
