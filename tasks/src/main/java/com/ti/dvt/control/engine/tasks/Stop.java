/*
 * Stops whatever a stop statement refers to. With a solution reference it turns flow off for a
 * named processor, else for every processor of a given class, else stops all data model sources;
 * with an analysis-feature reference it stops that feature through the analysis plugin.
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
 * Task class that corresponds to the stop element.
 * 
 */
public class Stop extends DataprocessorStatement
{
    /**
     * <stop/>
     */
    public void execute() throws BuildException
    {
        if(hasSolutionRef())
        {
            IDataProcessor dataProcessor = getDP();
            ArrayList<IDataProcessor> dps = getDPs();

            if (dataProcessor != null)
            {
                ((IFlowControl) dataProcessor).setFlow(false);
            }
            else if (dps != null)
            {
                for (IDataProcessor dp : dps)
                    ((IFlowControl) dp).setFlow(false);
            }
            else
            {
                DataModel dataModel = getDataModel();
                dataModel.stopAllSources();
            }
        }
        else if(hasAnalysisFeatureRef())
        {
        	// The feature is looked up only when a refid is set; without one, or when the lookup
        	// yields null, nothing happens.
        	AnalysisFeature analysisFeature = getRefid()!= null ? getAnalysisFeature() : null;
        	
        	if(analysisFeature != null)
        	{
        		AnalysisPlugin.getDefault().stopAnalysisFeature(analysisFeature);
        	}
        }
    }
}
