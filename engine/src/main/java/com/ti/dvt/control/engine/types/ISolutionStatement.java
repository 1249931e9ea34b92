/*
 * Access to the session, activity, solution and analysis feature a statement refers to; each
 * has-check tells whether that reference exists, and Property tests hasAnalysisFeatureRef before
 * calling getAnalysisFeature.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.datamodel.solution.Solution;

public interface ISolutionStatement {
    
    public boolean hasSessionRef();
    
    public AnalysisSession getSession();
    
    public IActivity getActivity();
    
    public boolean hasSolutionRef();
    
    public Solution getSolution();
    
    public boolean hasAnalysisFeatureRef();
    
    public AnalysisFeature getAnalysisFeature();

}
