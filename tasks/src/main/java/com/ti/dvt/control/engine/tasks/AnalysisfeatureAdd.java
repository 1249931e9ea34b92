/*
 * Adds an analysis feature to an analysis session as an Ant task. execute gets a pane ID from a
 * referenced MenuContext and takes the session from a session reference or, failing that, from the
 * feature already registered under that pane ID. It then clones the task's ControlXMLActivity,
 * attaches the clone under that pane's activity output and registers a new feature with
 * AnalysisPlugin. The created feature is kept in m_analysisFeature, so getAnalysisFeature returns
 * null until execute has run.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.activities.Output;
import com.ti.dvt.control.engine.activities.controlxml.ControlXMLActivity;
import com.ti.dvt.control.engine.tasks.types.SolutionStatement;

import java.util.Map;

import org.apache.tools.ant.BuildException;

public class AnalysisfeatureAdd extends SolutionStatement  {

	private AnalysisFeature m_analysisFeature;
	private boolean debug=false;
	
	public AnalysisfeatureAdd()
	{
	}

    public void setDebug(boolean bDebug)
    {
    	debug = bDebug;
    } 
	public AnalysisFeature getAnalysisFeature()
	{
		return m_analysisFeature;
	}
	
	public boolean hasMenuContextRef() {
		Object refObj = this.getRefObj();
		// True only when the reference resolves to a MenuContext; a missing reference or any other
		// referenced type gives false.
		if (refObj != null && refObj instanceof MenuContext) {
			return true;
		}		
	    return false;
	}
	
	public String getPaneID() throws BuildException {
		if (!hasMenuContextRef())
			throw new BuildException("Menu Context reference not specified.", getLocation());
		
		// A MenuContext whose output ID is null is reported with the reference id, and that error
		// carries no location.
		String paneID = ((MenuContext)this.getRefObj()).getOutputID();
		if (paneID == null) {
			throw new BuildException("Menu Context reference: " + this.getRefid().getRefId() + " not found.");
		}
	
		return paneID;
	}
	
	public void execute() throws BuildException {	
		AnalysisSession session = null;
		String paneID = null;
		// Without a MenuContext reference paneID stays null, so execute fails with the pane ID
		// message below rather than getPaneID's message.
		if (hasMenuContextRef())
			paneID = this.getPaneID();
		if (paneID == null)
			throw new BuildException("Analysis Feature pane ID is null.", this.getLocation());
		
		if (hasSessionRef())
			session = this.getSession();
		else {
		// Try to locate parent analysis feature from paneID
			AnalysisFeature parentAnalysisFeature = AnalysisPlugin.getDefault().findAnalysisFeature(paneID);
			// Without a session reference, a pane ID that matches no registered feature leaves
			// session null, and the task fails just below.
			if (parentAnalysisFeature != null)
				session = parentAnalysisFeature.getAnalysisSolution().getAnalysisSession();
		}
		
		if (session == null)
			throw new BuildException("Session not found.", this.getLocation());

		Output activityOutput = ActivityManager.get().getActivityOutput(session, paneID);
		// The clone is what gets attached and named below, so the task's own activity object is
		// left as it was.
		ControlXMLActivity activity = (ControlXMLActivity)getActivity().clone();
		activity.setProject(getProject());
		
		// Move the properties over to the cloned activity; the project is shared, so the
		// original keeps them too.
		for (Map.Entry<String, Object> property : activity.getProperties()) {
			activity.setProperty(property.getKey(), property.getValue());
		}
		
		activity.setProperty("dvt.activity", activity); 
		((IActivity) activityOutput).addChild(activity);
		// The feature is registered under the clone's name, the same activity that was just added
		// under the pane's output.
		m_analysisFeature = AnalysisPlugin.getDefault().addAnalysisFeature(this.getName(), session, null, activity.getName(), null, debug);
		activity.addOutputChildren(m_analysisFeature);
	}
}
