package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

/**
 * Class: SyncExec
 * 
 * <p> Runs an IRun implementation through the SyncExec handler configured in the control engine.
 */
public class SyncExec implements IExecute, Runnable
{

	/**
	 * Private class to allow for singleton static instantiation
	 */
	private static class Nested
	{
	    /**
	     * Created on first access to Nested, through isEclipseRunning or the public constructor;
	     * class initialization makes this happen once.
	     */
	    static final SyncExec m_syncExec = new SyncExec();
	}

	/**
	 * Protected singleton constructor; executes this instance through the engine handler
	 */
	protected SyncExec()
	{
		syncExec(); // Force execution with singleton
	}
	
	/**
	 * Handler object obtained from the control engine for SyncExec
	 */
	private Object m_syncExec;
	
	/**
	 * Accessor to determine if Eclipse is currently Running
	 * 
	 * @return true if Eclipse is running, false if not
	 */
	public static boolean isEclipseRunning()
	{
	    // The first call builds the singleton, which also runs it through the handler.
	    return Nested.m_syncExec.m_isEclipseRunning;
	}
	
	/**
	 * Assignable attribute determining whether Eclipse is running or not
	 */
	private boolean m_isEclipseRunning = false;

	/**
	 * Attribute to which is assigned an external implementation of the IRun interface
	 */
	private IRun m_run;
	
	/**
	 * Constructor.
	 * 
	 * Copies the Eclipse running state from the singleton, stores the IRun implementation
	 * and then executes this instance through the engine handler
	 * 
	 * @param run external implementation of the IRun interface
	 */
	public SyncExec(IRun run)
	{
		m_isEclipseRunning = Nested.m_syncExec.m_isEclipseRunning;
		// Assigned before syncExec() so that run() already sees the IRun once this instance has
		// been handed to the handler.
		m_run = run;
		syncExec();
	}	
	
	/**
	 * Query to determine whether the attribute reference to the IRun implementation is null or not
	 * 
	 * @return true if it is not null, false otherwise
	 */
	public boolean hasRun()
	{
		if(m_run != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Sets whether Eclipse is running or not
	 * 
	 * @param bEclipseRunning if eclipse is running or not
	 */
	public void setEclipseRunning(boolean bEclipseRunning)
	{
		m_isEclipseRunning = bEclipseRunning;
	}

	/**
	 * Looks up the engine handler on first use and hands this instance to it; failures are ignored
	 */
	protected void syncExec()
	{
		if( m_syncExec == null )
		{
		    // Looked up once per instance, since the field is not static; an exception here is not
		    // caught below.
		    m_syncExec = ControlEngine.get().getConfigDialog(SyncExec.class.getName());
		}
		try
		{
		    // Any exception from the handler is discarded.
		    ControlEngine.execute(m_syncExec, this);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void execute() throws Exception
	{
	}

	@Override
	public void run()
	{
		if(m_run != null)
		{
			m_run.run();
		}
	}

}
