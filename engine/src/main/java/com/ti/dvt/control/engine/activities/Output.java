/*
 * Leaf activity for one output, holding only a session and an output ID. It takes no output
 * children: getOutputChildren returns null, adds are ignored and removal reports false. It cannot
 * be enabled, its lifecycle methods do nothing, and addInstanceName just returns the current name.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.analysis.framework.AnalysisSession;

import java.util.ArrayList;
import java.util.Collection;

public class Output extends Activity
{
	private String m_outputID;
	
	public Output(AnalysisSession session, String outputID)
	{
		// Assigned directly, without going through setSession.
		m_session = session;
		m_outputID = outputID;
	}
	
	public String getOutputID()
	{
		return m_outputID;
	}

	@Override
	public ArrayList<Output> getOutputChildren()
	{
		return null;
	}

	@Override
	public synchronized void addOutputChild(Output view) { }
	
	@Override
	public void addOutputChildren(Collection<Output> views) { }

	@Override
	public synchronized boolean removeOutputChild(Output view)
	{	
		return false;
	}
	
	@Override
	protected String addInstanceName()
	{
		return getName();
	}
	
	@Override
	protected void removeInstanceName() { }
	
	@Override
	public void configure() { }
	
	@Override
	public boolean enable()
	{
		return false;
	}
	
	@Override
	public void disable() { }
	
	@Override
	public void reset() { }
	
	@Override
	public void run() { }
	
	@Override
	public void stop() { }
}
