/*
 * Stand-in for the host's analysis plugin: its sessions and the features (data providers and
 * analysis features) opened in them. A feature named "x" is the solution file "x.solution" found in
 * the library folders (see AnalysisRegistry).
 */
package com.ti.dvt.analysis.framework;

import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.core.IFlowControl;
import com.ti.dvt.datamodel.solution.Solution;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AnalysisPlugin {

    private static final AnalysisPlugin s_default = new AnalysisPlugin();

    private ArrayList<AnalysisSession> m_sessions = new ArrayList<AnalysisSession>();
    private ArrayList<AnalysisFeature> m_features = new ArrayList<AnalysisFeature>();

    public static AnalysisPlugin getDefault() {
        return s_default;
    }

    public synchronized AnalysisSession newSystemAnalysisSession(String name) {
        AnalysisSession session = new AnalysisSession(name);
        m_sessions.add(session);
        return session;
    }

    public synchronized ArrayList<AnalysisSession> getAnalysisSessions() {
        return new ArrayList<AnalysisSession>(m_sessions);
    }

    public synchronized void closeAnalysisSession(AnalysisSession session) {
        m_sessions.remove(session);
        for (AnalysisFeature feature : new ArrayList<AnalysisFeature>(m_features))
            if (feature.getAnalysisSolution().getAnalysisSession() == session)
                removeAnalysisFeature(feature);
    }

    public AnalysisFeature addDataProvider(String name, AnalysisSession session, Object parent,
            String instanceName, Object config, boolean bDebug) {
        return addAnalysisFeature(name, session, parent, instanceName, config, bDebug);
    }

    public synchronized AnalysisFeature addAnalysisFeature(String name, AnalysisSession session, Object parent,
            String instanceName, Object config, boolean bDebug) {
        File file = AnalysisRegistry.findLibraryFile(name + ".solution");
        if (file == null)
            throw new IllegalArgumentException("Unknown analysis feature: " + name);
        try {
            AnalysisFeature feature = new AnalysisFeature(name, instanceName, new Solution(file, session));
            m_features.add(feature);
            return feature;
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open analysis feature: " + name, e);
        }
    }

    /**
     * The live feature owning that view ID or buffer name, or null.
     */
    public synchronized AnalysisFeature findAnalysisFeature(String id) {
        for (AnalysisFeature feature : m_features)
            // a feature's buffer names are its view IDs
            if (Arrays.asList(feature.getBufferNames()).contains(id))
                return feature;
        return null;
    }

    /**
     * True, and the hookup recorded, when outputID is a view of another live feature in the same
     * session.
     */
    public synchronized boolean hookUpAnalysisFeature(AnalysisFeature feature, int channel, String outputID,
            boolean bBufferBypass, String[] fields) {
        AnalysisFeature source = findAnalysisFeature(outputID);
        if (source == null || source == feature
                || source.getAnalysisSolution().getAnalysisSession() != feature.getAnalysisSolution().getAnalysisSession())
            return false;
        feature.m_hookups.add(outputID + ":" + channel);
        return true;
    }

    public void startAnalysisFeature(AnalysisFeature feature, Object config) {
        setFlow(feature, true);
    }

    public void stopAnalysisFeature(AnalysisFeature feature) {
        setFlow(feature, false);
    }

    private void setFlow(AnalysisFeature feature, boolean bFlow) {
        feature.m_bStarted = bFlow;
        for (IDataProcessor processor : feature.getAnalysisSolution().getDataModel().getDataProcessors())
            ((IFlowControl) processor).setFlow(bFlow);
    }

    public void resetAnalysisFeature(AnalysisFeature feature) {
        feature.m_resets++;
        feature.getAnalysisSolution().getDataModel().resetAllProcessors();
    }

    public void configureAnalysisFeature(AnalysisFeature feature) {
        feature.m_configures++;
        feature.getAnalysisSolution().getDataModel().configureProcessor(null);
    }

    public void clearData(AnalysisFeature feature) {
        feature.m_clears++;
    }

    public void setDataContext(AnalysisFeature feature, String dataContext) {
        feature.m_dataContext = dataContext;
    }

    public synchronized void removeAnalysisFeature(AnalysisFeature feature) {
        if (feature == null)
            return;
        feature.m_bRemoved = true;
        m_features.remove(feature);
    }
}
