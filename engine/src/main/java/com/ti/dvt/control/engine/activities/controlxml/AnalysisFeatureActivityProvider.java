/*
 * Loads activities from the analysis feature library directories and enables them at construction,
 * going into an activity's children only when its own enable() returns true. The loaded tree stays
 * in the inherited provider's set, which lookups by file path and cleanup walk. getActivities
 * hands out an empty set and getUseCaseActivities returns null, so callers of those see no
 * activities.
 */
package com.ti.dvt.control.engine.activities.controlxml;

import com.ti.dvt.analysis.framework.AnalysisRegistry;
import com.ti.dvt.control.engine.activities.IActivity;

import java.util.TreeSet;

public class AnalysisFeatureActivityProvider extends ControlXMLActivityProvider
{    
    /**
     * Created empty in the constructor and never filled; getActivities returns it.
     */
    private TreeSet<IActivity> m_emptyActivities;

    public AnalysisFeatureActivityProvider() {
        m_emptyActivities = new TreeSet<IActivity>();
        
        setSearchSuffix(null);
        setPath(AnalysisRegistry.getAnalysisFeatureLibraryDirs());
        
        for (IActivity activity : super.getActivities()) {
            enable(activity);
        }
    }
    
    public TreeSet<IActivity> getActivities() {
        return m_emptyActivities;
    }
    
    protected void enable(IActivity activity) {
        if (activity.enable()) {
            for (IActivity child : activity.getChildren()) {
                enable(child);
            }
        }
    }
        
    protected IActivity findActivityByFilePath(String filePath) {
        for (IActivity activity : super.getActivities()) {
            IActivity existingActivity = findActivityByFilePath(filePath, activity);
            
            if (existingActivity != null)
                return existingActivity;
        }
        
        return null;
    }
    
    protected void cleanUpActivities() {
        for (IActivity activity : super.getActivities()) {
            cleanUpActivity(activity);
        }
    }

    public TreeSet<IActivity> getUseCaseActivities() {
        return null;
    }
}
