/*
 * Ant task that clears the data of a referenced analysis feature through AnalysisPlugin, doing
 * nothing when no feature reference is set or it resolves to no feature.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;

import org.apache.tools.ant.BuildException;

public class Cleardata extends DataprocessorStatement {
	public void execute() throws BuildException {
        if (hasAnalysisFeatureRef()){
         	AnalysisFeature analysisFeature = (getRefid()!=null)?getAnalysisFeature():null;
        	if (analysisFeature != null)
    			AnalysisPlugin.getDefault().clearData(analysisFeature);
    		return;
        }
	}
}
