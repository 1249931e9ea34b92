/*
 * Stand-in analysis feature (or data provider) of the host: the solution it was opened from, in one
 * session, under an instance name. Each data processor is one view; the state that the plugin's
 * calls change is kept here.
 */
package com.ti.dvt.analysis.framework;

import com.ti.dvt.datamodel.core.DataProcessor;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.solution.Solution;

import java.util.ArrayList;

public class AnalysisFeature {

    private final String m_name;
    private final String m_instanceName;
    private final Solution m_solution;
    final ArrayList<String> m_hookups = new ArrayList<String>();
    boolean m_bStarted = false;
    int m_resets = 0;
    int m_configures = 0;
    int m_clears = 0;
    String m_dataContext;
    boolean m_bRemoved = false;

    AnalysisFeature(String name, String instanceName, Solution solution) {
        m_name = name;
        m_instanceName = instanceName;
        m_solution = solution;
    }

    public String[] getViewNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (IDataProcessor processor : m_solution.getDataModel().getDataProcessors())
            names.add(((DataProcessor) processor).getName());
        return names.toArray(new String[0]);
    }

    public String[] getViewIds() {
        String[] ids = getViewNames();
        for (int i = 0; i < ids.length; i++)
            ids[i] = m_instanceName + "/" + ids[i];
        return ids;
    }

    public String[] getBufferNames() {
        return getViewIds();
    }

    public IDataProcessor getDataProcessor(String name) {
        return m_solution.getDataModel().findProcessorByName(name);
    }

    public Solution getAnalysisSolution() {
        return m_solution;
    }

    public ArrayList<String> getHookups() {
        return m_hookups;
    }

    public boolean isStarted() {
        return m_bStarted;
    }

    public int getResets() {
        return m_resets;
    }

    public int getConfigures() {
        return m_configures;
    }

    public int getClears() {
        return m_clears;
    }

    public String getDataContext() {
        return m_dataContext;
    }

    public boolean isRemoved() {
        return m_bRemoved;
    }

    @Override
    public String toString() {
        return m_name + " '" + m_instanceName + "' in " + m_solution.getAnalysisSession() + " [started=" + m_bStarted
                + ", resets=" + m_resets + ", configures=" + m_configures + ", clears=" + m_clears
                + ", dataContext=" + m_dataContext + ", hookups=" + m_hookups + ", removed=" + m_bRemoved + "]";
    }
}
