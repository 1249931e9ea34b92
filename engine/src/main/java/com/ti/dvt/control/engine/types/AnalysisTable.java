package com.ti.dvt.control.engine.types;

import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.IActivity;

import java.util.Arrays;

/**
 * Reusable class for displaying a complex table of hierarchical data.
 */
public class AnalysisTable extends TreeTable
{
    /**
     * Used both as the first default column name and as the fixed label of every Activity cell in
     * getActivityInfo.
     */
    protected final static String ACTIVITY = "Activity";

    private final static String STATUS_CONTROL = "Status/Control";
    private final static String CONFIGURATION = "Configuration";

    /**
     * Default columns used by the first two constructors. The literal "Configuration" has the same
     * text as CONFIGURATION.
     */
    private final static String[] m_items = {ACTIVITY, "Status", "Configuration"};

    /**
     * Constructor to create the default object with no root element.
     */
    public AnalysisTable()
    {
        super("", m_items);
        // Each constructor sets up the columns in super first and then passes a fresh AnalysisRow
        // to setRow.
        setRow(new AnalysisRow());
    }

    /**
     * Constructor to create the default object with no root element.
     * 
     * @param category Optional root element category information
     */
    public AnalysisTable(String category)
    {
        super(category, m_items);
        setRow(new AnalysisRow());
    }

    /**
     * Constructor to create a custom object with no root element.
     * 
     * @param category Optional root element category information
     * @param items Custom items used for the table's columns.
     */
    public AnalysisTable(String category, String[] items)
    {
        super(category, items);
        setRow(new AnalysisRow());
    }

    /**
     * Internal interface to search for a specific activity in the data structure. All recursive calls internally within the AnalysisTable are
     * made through this one method. This method is protected since it is called recursively internally to examine all possible rows.
     * 
     * @param parentRow Traverse children of a specific parent row to see if any match the supplied activity value
     * @param activity The activity to search for
     * @return Either the matching AnalysisRow pointer to the child or NULL if no matches could be found to the activity being searched
     */
    protected AnalysisRow findAnalysisRow(AnalysisRow parentRow, IActivity activity)
    {
        // Depth-first, pre-order walk. The first match in that order wins. Children that are not
        // AnalysisRow are skipped together with their whole subtree.
        AnalysisRow analysisRow = null;

        for (TreeRow row : parentRow.getChildren())
        {
            if (row instanceof AnalysisRow)
            {
                analysisRow = (AnalysisRow)row;
                // Rows match by reference identity with ==, not equals(), so only the same
                // IActivity instance is found.
                if (analysisRow.m_activity == activity)
                {
                    return analysisRow;
                }
                else
                {
                    // The recursive result overwrites analysisRow. A null result lets the loop go
                    // on to the next sibling.
                    analysisRow = findAnalysisRow(analysisRow, activity);
                    if (analysisRow != null)
                    { return analysisRow; }
                }
            }
        }

        return null;
    }

    /**
     * Root level interface to search for the parent activity.
     * 
     * @param activity The activity to search for
     * @return Either the matching AnalysisRow pointer or NULL if no matches could be found to the activity being searched
     */
    public AnalysisRow findAnalysisRow(IActivity activity)
    {
        // A null activity returns null at once. Without this check it would match rows whose
        // m_activity is null, such as the root row.
        if (activity != null)
        {
            AnalysisRow analysisRow = null;

            // Same walk as the protected overload, but it starts from the top-level rows returned
            // by getRows().
            for (TreeRow row : getRows())
            {
                if (row instanceof AnalysisRow)
                {
                    analysisRow = (AnalysisRow)row;
                    if (analysisRow.m_activity == activity)
                    {
                        return analysisRow;
                    }
                    else
                    {
                        analysisRow = findAnalysisRow(analysisRow, activity);
                        if (analysisRow != null)
                        { return analysisRow; }
                    }
                }
            }

            return null;
        }
        else
        { return null; }
    }

    /**
     * Implementation of the TreeRow class for processing each Activity item.
     */
    public static class AnalysisRow extends TreeRow
    {
        /**
         * Optional. getInfo mirrors widget cells into it only when it is set.
         */
        private ConfigRow m_configRow;
        private AnalysisSession m_session;
        protected IActivity m_activity;

        /**
         * Starts empty. getInfo compares it with the activity's own name to choose which
         * callMethod form to use.
         */
        private String activityName = "";

        private String status = "";

        private String configuration = "";

        public ConfigRow getConfigRow()
        {
            return m_configRow;
        }

        public void setConfigRow(ConfigRow configRow)
        {
            m_configRow = configRow;
        }

        public AnalysisSession getSession()
        {
            return m_session;
        }

        public void setSession(AnalysisSession session)
        {
            m_session = session;
            // session must not be null, because getFullName() is called on it.
            setActivity(session.getFullName());
        }

        public IActivity getIActivity()
        {
            return m_activity;
        }

        /**
         * Builds the whole subtree eagerly: one child AnalysisRow per child activity, recursively.
         * Each call appends child rows and does not remove rows added earlier.
         */
        public void setActivity(IActivity activity)
        {
            m_activity = activity;

            // A null activity gives the row an empty name, which matches the field default.
            setActivity((m_activity != null) ? m_activity.getName() : "");
            
            if (activity != null)
            {
                for (IActivity child : activity.getChildren())
                {
                    AnalysisRow row = new AnalysisRow();
                    row.setActivity(child);
                    addChild(row);
                }
            }
        }

        @Override
        public TableCellInfo getInfo(String column)
        {
            TableCellInfo info = super.getInfo(column);

            // Default columns keep the base cell info. Any other column is resolved by calling a
            // method on the activity.
            if (Arrays.asList(getDefaultItems()).contains(column))
            {
                return info;
            }
            else if (m_activity != null)
            {
                // The method name is "get" plus the column with spaces removed. For example,
                // "Sample Count" becomes "getSampleCount". Only the space character is stripped.
                String methodName = "get" + column.replaceAll(" ", "");
                Object value;
                // When the row name equals the activity name, the getter is called with no
                // argument. Otherwise the row name is passed, as happens after setActivity(String)
                // gives the row a different name.
                if (activityName.equals(m_activity.getName()))
                {
                    value = m_activity.callMethod(methodName);
                }
                else
                {
                    value = m_activity.callMethod(methodName, activityName);
                }

                // A null result leaves the base info unchanged. Values that are not a String,
                // ConfigRowItem or ConfigWidget are ignored.
                if (value != null)
                {
                    if (value instanceof String)
                    {
                        info.setLabel(value.toString());
                        // A string value is also stored against the column through setValue.
                        setValue(column, value);
                    }
                    else if (value instanceof ConfigRow.ConfigRowItem)
                    {
                        info.setMode(TableCellInfo.Mode.BUTTON);
                        for (ConfigWidget item : ((ConfigRow.ConfigRowItem)value).getWidgets())
                        {
                            info.addActionWidget(item);
                        }
                        // The action name equals the name of the runAction method below.
                        info.setAction("runAction");
                        ConfigRow configRow = getConfigRow();
                        if (configRow != null)
                        {
                            configRow.setWidget(column, (ConfigWidget)value);
                        }
                    }
                    else if (value instanceof ConfigWidget)
                    {
                        info.setMode(TableCellInfo.Mode.BUTTON);
                        info.addActionWidget((ConfigWidget)value);
                        info.setAction("runAction");
                        ConfigRow configRow = getConfigRow();
                        if (configRow != null)
                        {
                            configRow.setWidget(column, (ConfigWidget)value);
                        }
                    }
                }
            }

            return info;
        }

        /**
         * Only ConfigWidgetRun widgets are run. Other widgets and the info argument are ignored.
         */
        public void runAction(ConfigWidget actionWidget,
                              TableCellInfo info)
        {
            if (actionWidget instanceof ConfigWidgetRun)
            {
                ((ConfigWidgetRun)actionWidget).run();
            }
        }

        public String getActivity()
        {
            return activityName;
        }

        public void setActivity(String activity)
        {
            activityName = activity;
        }

        /**
         * The label is the column title, not activityName.
         */
        public TableCellInfo getActivityInfo()
        {
            TableCellInfo cellInfo = new TableCellInfo(this);

            cellInfo.setLabel(ACTIVITY);
            cellInfo.setDescription("Activity Name");
            cellInfo.setCanHaveIcon(true);
            return cellInfo;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public TableCellInfo getStatusInfo()
        {
            TableCellInfo cellInfo = new TableCellInfo(this);

            cellInfo.setDescription("Status/Control");

            // Every widget of every status is added as an action widget. The label and status text
            // end up holding the last widget's text. The mode becomes BUTTON if any widget is a
            // ConfigButton. An activity with no statuses leaves the label unset.
            if (m_activity != null)
            {

                for (Status status : m_activity.getStatuses())
                {
                    for (ConfigWidget widget : status.getWidgets())
                    {
                        cellInfo.setLabel(widget.getText());
                        setStatus(widget.getText());
                        if (widget instanceof ConfigButton)
                        {
                            cellInfo.setMode(TableCellInfo.Mode.BUTTON);
                        }
                        // The action name equals the name of the status method below.
                        cellInfo.setAction("status");
                        cellInfo.addActionWidget(widget);
                    }
                }
            }
            else
            {
                // A row with no activity acts as the header and shows the column title.
                cellInfo.setLabel(STATUS_CONTROL); // For the root element
            }

            return cellInfo;
        }

        /**
         * Action to execute upon clicking on a valid Status button
         * 
         * @param actionWidget The value of the widget being selected
         * @param info The MainTable Element that called this method
         */
        public void status(ConfigWidget actionWidget,
                           TableCellInfo info)
        {
            if (actionWidget instanceof ConfigWidgetRun)
            {
                ((ConfigWidgetRun)actionWidget).run();
            }
        }

        public String getConfiguration()
        {
            return configuration;
        }

        public void setConfiguration(String configuration)
        {
            this.configuration = configuration;
        }

        public TableCellInfo getConfigurationInfo()
        {
            TableCellInfo cellInfo = new TableCellInfo(this);

            cellInfo.setDescription("Configuration");

            // Same rules as getStatusInfo: the last widget's text wins, and any ConfigButton
            // switches the cell to BUTTON mode.
            if (m_activity != null)
            {
                for (Configure configure : m_activity.getConfigures())
                {
                    for (ConfigWidget wid : configure.getWidgets())
                    {
                        cellInfo.setLabel(wid.getText());
                        setConfiguration(wid.getText());
                        if (wid instanceof ConfigButton)
                        {
                            cellInfo.setMode(TableCellInfo.Mode.BUTTON);
                        }
                        // The action name equals the name of the configure method below.
                        cellInfo.setAction("configure");
                        ConfigWidget widget = wid;
                        cellInfo.addActionWidget(widget);
                    }
                }
            }
            else
            {
                cellInfo.setLabel(CONFIGURATION); // For the root element
            }

            return cellInfo;
        }

        /**
         * Action to execute upon clicking on a valid Configuration button
         * 
         * @param actionWidget The value of the widget being selected
         * @param info The MainTable Element that called this method
         */
        public void configure(ConfigWidget actionWidget,
                              TableCellInfo info)
        {
            if (actionWidget instanceof ConfigWidgetRun)
            {
                ((ConfigWidgetRun)actionWidget).run();
            }
        }
    }
}
