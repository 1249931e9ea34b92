/*
 * Ant task that registers a data provider in the referenced session through AnalysisPlugin, tied
 * to the current activity's name, and adds the result as an output child of that activity.
 * getAnalysisFeature and getDataProvider return the same stored object, which is null until
 * execute runs.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.tasks.types.SolutionStatement;

import org.apache.tools.ant.BuildException;

public class DataproviderAdd extends SolutionStatement  {
	private AnalysisFeature m_dataProvider;
	private boolean debug=false;
	
	public DataproviderAdd()
	{
	}
    public void setDebug(boolean bDebug)
    {
    	debug = bDebug;
    } 
	public AnalysisFeature getAnalysisFeature()
	{
		return m_dataProvider;
	}
	public AnalysisFeature getDataProvider()
	{
		return m_dataProvider;
	}
	
	public void execute() throws BuildException {	
		AnalysisSession session = getSession();
		IActivity activity = getActivity();
		m_dataProvider = AnalysisPlugin.getDefault().addDataProvider(this.getName(), session, null, activity.getName(), null, debug);
		activity.addOutputChildren(m_dataProvider);
	}
}
