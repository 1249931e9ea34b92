/*
 * Starts whatever a start statement refers to. With a solution reference it turns flow on for a
 * named processor, else for every processor of a given class, else starts all data model sources;
 * with an analysis-feature reference it starts that feature through the analysis plugin.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.control.engine.tasks.types.DataprocessorStatement;
import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.core.IDataProcessor;
import com.ti.dvt.datamodel.core.IFlowControl;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;

/**
 * Task class that corresponds to the Start element.
 * 
 */
public class Start extends DataprocessorStatement
{
    /**
     * <start/>
     */
    public void execute() throws BuildException
    {
        // The solution reference is checked first, so a statement that has both kinds of reference
        // acts only on the solution.
        if(hasSolutionRef())
        {
            IDataProcessor dataProcessor = getDP();
            ArrayList<IDataProcessor> dps = getDPs();
        	
            if (dataProcessor != null)
            {
                ((IFlowControl) dataProcessor).setFlow(true);
            }
            else if (dps != null)
            {
                for (IDataProcessor dp : dps)
                    ((IFlowControl) dp).setFlow(true);
            }
            else
            {
                DataModel dataModel = getDataModel();
                dataModel.startAllSources();
            }            
        }
        else if(hasAnalysisFeatureRef())
        {
        	AnalysisFeature analysisFeature = getRefid() != null ? getAnalysisFeature() : null;
        	
        	if(analysisFeature != null)
        	{
        		AnalysisPlugin.getDefault().startAnalysisFeature(analysisFeature, null); 
        	}
        }
    }
}
