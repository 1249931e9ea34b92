/*
 * Ant task that configures either the data model of a referenced solution or a referenced analysis
 * feature; the solution reference is checked first.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.datamodel.solution.Solution;

import org.apache.tools.ant.BuildException;

/**
 * Configure the data model of the referenced solution, or the referenced analysis feature.
 */
public class Configure extends DataprocessorStatement {
	
	public void execute() throws BuildException {
    	if (hasSolutionRef()) {
    		Solution solution = getSolution();
    		// Passes null, the same call Connect makes after wiring two processors.
    		solution.getDataModel().configureProcessor(null);
    	}
        else if (hasAnalysisFeatureRef()) {
         	AnalysisFeature analysisFeature = (getRefid()!=null)?getAnalysisFeature():null;
        	if (analysisFeature != null)
    			AnalysisPlugin.getDefault().configureAnalysisFeature(analysisFeature);
    		return;
        }
	}

}
