/*
 * Ant task that removes the whole activity when no refid is given, or else the object the refid
 * points to. A MenuContext reference is disposed, and an analysis feature reference is removed
 * through the analysis plugin. In every refid case the project reference itself is dropped
 * afterwards.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.control.engine.tasks.types.SolutionStatement;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;

public class Remove extends SolutionStatement  {
 
    public boolean hasMenuContextRef() {
        Object refObj = getRefObj(); 
        if(refObj != null) {
            if(refObj instanceof com.ti.dvt.control.engine.tasks.MenuContext) {
                return true;
            }
        } 
        return false;
    }
    
    /**
     * 
     * @return MenuContext 
     * @throws BuildException
     */
    public MenuContext getMenuContext() 
    throws BuildException {
        if(!hasMenuContextRef()) {
            throw new BuildException("Menu Context reference not specified.", getLocation());    
        }
        
        MenuContext menuContext = (MenuContext) getRefObj();        
        if(menuContext == null) {
            throw new BuildException("Menu Context reference: " + getRefid().getRefId() + " not found.");    
        }
        return menuContext;    
    }

    
    public void execute() throws BuildException {
        if(getRefid() == null) {
            getActivity().removeFromSession();
            // Removing the activity always ends the task with a BuildException naming that
            // activity.
            throw new BuildException(getActivity().getName() + " removed.");
        } else {
            if(hasMenuContextRef()) {
                MenuContext menuContext = getMenuContext();
                menuContext.dispose();
            } else if(hasAnalysisFeatureRef()) {
                AnalysisFeature analysisFeature = getAnalysisFeature();
                AnalysisPlugin.getDefault().removeAnalysisFeature(analysisFeature);
            }
            // Runs even when the reference is neither a menu context nor a feature, so the id is
            // freed in every refid case.
            ControlTaskRunner.removeReference(getProject(), getRefid().getRefId());
        }
    }
}
