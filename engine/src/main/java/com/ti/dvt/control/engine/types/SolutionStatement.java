/*
 * Stores the session, activity, solution and analysis feature that a concrete statement subclass
 * works against, each set and read through its own plain setter and getter with no checks or
 * copying. The has methods are plain null tests on the fields, and the data model is reached only
 * through the stored solution. Setters may be called in any order and again later, and the last
 * value wins.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.solution.Solution;

/**
 * Holds the references a statement works against. All are null until set, and the has methods
 * report which are present.
 */
public abstract class SolutionStatement implements ISolutionStatement {
    private AnalysisSession m_session;
    /**
     * Unlike the other three references, the activity has no has method, so its presence shows
     * only through getActivity returning null.
     */
    private IActivity m_activity;
    private Solution m_solution;
    private AnalysisFeature m_analysisFeature;
    
    @Override
    public boolean hasSessionRef() {
        if (m_session != null)
            return true;
        return false;
    }
    
    public void setSession(AnalysisSession session) {
        m_session = session;
    }
    
    @Override
    public AnalysisSession getSession() {
        return m_session;
    }
    
    public void setActivity(IActivity activity) {
        m_activity = activity;
    }
    
    @Override
    public IActivity getActivity() {
        return m_activity;
    }
    
    @Override
    public boolean hasSolutionRef() {
        if (m_solution != null)
            return true;
        return false;
    }
    
    /**
     * Passing null is accepted and clears the reference, making hasSolutionRef false and
     * getDataModel throw.
     */
    public void setSolution(Solution solution) {
        m_solution = solution;
    }
    
    @Override
    public Solution getSolution() {
        return m_solution;
    }
    
    /**
     * Requires a solution; with none set this throws NullPointerException. Data processor lookups
     * depend on it.
     */
    public DataModel getDataModel() {
        return getSolution().getDataModel();
    }
    
    @Override
    public boolean hasAnalysisFeatureRef() {
        if (m_analysisFeature != null)
            return true;
        return false;
    }
    
    public void setAnalysisFeature(AnalysisFeature analysisFeature) {
        m_analysisFeature = analysisFeature;
    }
    
    @Override
    public AnalysisFeature getAnalysisFeature() {
        return m_analysisFeature;
    }
    
}
