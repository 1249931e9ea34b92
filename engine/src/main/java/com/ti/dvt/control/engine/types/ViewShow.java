/*
 * Carries a view name and a show/hide flag that defaults to show. On execute it hands itself,
 * typed as IView, to the control engine together with the handler registered under the IView class
 * name.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

public class ViewShow extends SolutionStatement implements IView
{
	
	private String m_viewName;
	private boolean m_bShow = true;

	public void setView(String viewName)
	{
		m_viewName = viewName;
	}
	
	@Override
	public String getView()
	{
		return m_viewName;
	}

	public void setShow( boolean bShow)
	{
		m_bShow = bShow;
	}
	
	@Override
	public boolean getShow()
	{
		return m_bShow;
	}

	@Override
	public void execute() throws Exception
	{
		ControlEngine.execute( ControlEngine.get().getConfigDialog( IView.class.getName() ), IView.class, this);
	}
}
