/*
 * Wraps a data provider from AnalysisPlugin in an activity, with no clone involved. enable runs a
 * fixed chain on this instance: pre-add hook, adding the provider and its outputs, configuration
 * actions, a close button for top-level activities, post-add hook, the standard Refresh/Stop/Reset
 * menu and the subclass menu. The first exception stops the chain and makes enable return false.
 * m_dataProvider and m_standardContextMenu, set during that chain, are what disable later tears
 * down.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.types.ConfigButton;
import com.ti.dvt.control.engine.types.ContextMenu;
import com.ti.dvt.control.engine.types.IRun;
import com.ti.dvt.control.engine.types.Status;
import com.ti.dvt.datamodel.ui.Logger;

public abstract class DataProviderActivity extends Activity
{
	/**
	 * Returned by getDataProviderName and passed as the provider type; not assigned in this class.
	 */
	protected String dataProviderName;
	/**
	 * Passed as the last argument of addDataProvider; never changed in this class.
	 */
	private boolean debug = false;
	
	protected String getDataProviderName()
	{
		return dataProviderName;
	}
	
	private AnalysisFeature m_dataProvider;
		
	protected AnalysisFeature getDataProvider()
	{
		return m_dataProvider;
	}
	
	private ContextMenu m_standardContextMenu;
	
	// dont override
	@Override
	public boolean enable()
	{			
		try
		{
			// Order matters: the provider must exist before the menus, since Refresh, Stop and
			// Reset capture m_dataProvider when they are built.
			this.preAddDataProvider();
			this.addDataProvider();
			this.createConfigurationActions();
			this.createRemoveAction();
			this.postAddDataProvider();
			this.createStandardContextMenu();
			this.createContextMenu();
		}
		catch(Exception e) 
		{
			dvt_enable = false;
			Logger.error("Error while trying to enable Analysis Feature.", e);
		}
		
		return dvt_enable;
	}
	
	protected void preAddDataProvider()
		throws Exception
	{
	}
	
	// do not override
	protected void addDataProvider()
	{		
		// enable returns true only if this line runs and no later step throws; a failing
		// preAddDataProvider still yields false through the catch.
		dvt_enable = true;
		AnalysisSession session = this.getSession();
		IActivity activity = this;
		m_dataProvider = AnalysisPlugin.getDefault().addDataProvider(getDataProviderName(), session, null, activity.getName(), null, debug);
		// Attaches the provider's outputs as this activity's output children.
		this.addOutputChildren(m_dataProvider);
	}
	
	protected void postAddDataProvider()
		throws Exception
	{
	}
	
	protected void createStandardContextMenu()
		throws Exception
	{
		m_standardContextMenu = makeContextMenu();		
		
		ContextMenu refreshMenu = new ContextMenu()
		{
			@Override
			public void run()
			{
            	// Each item checks hasAnalysisFeatureRef and acts on the feature set on the item,
            	// which is m_dataProvider.
            	if(hasAnalysisFeatureRef() == true)
            	{
            		AnalysisFeature analysisFeature = getAnalysisFeature();
            		AnalysisPlugin.getDefault().startAnalysisFeature(analysisFeature, null);
            	}
			}
		};
       refreshMenu.setSession(getSession());
       refreshMenu.setActivity(this);
       refreshMenu.setAnalysisFeature(m_dataProvider);
       refreshMenu.setText("Refresh");
       m_standardContextMenu.add(refreshMenu);

       ContextMenu stopMenu = new ContextMenu()
       {
    		@Override
			public void run()
			{
            	if(hasAnalysisFeatureRef() == true)
            	{
	            	AnalysisFeature analysisFeature = getAnalysisFeature();

	            	AnalysisPlugin.getDefault().stopAnalysisFeature(analysisFeature);
            	}
			}
       };
       stopMenu.setSession(getSession());
       stopMenu.setAnalysisFeature(m_dataProvider);
       stopMenu.setText("Stop");
       m_standardContextMenu.add(stopMenu);

       ContextMenu resetMenu = new ContextMenu()
       {
    		@Override
			public void run()
			{
            	if(hasAnalysisFeatureRef() == true)
            	{
	            	AnalysisFeature analysisFeature = getAnalysisFeature();

	            	AnalysisPlugin.getDefault().stopAnalysisFeature(analysisFeature);
	            	// Stops the feature before resetting it.
	            	AnalysisPlugin.getDefault().resetAnalysisFeature(analysisFeature);
            	}
			}
       };
       resetMenu.setSession(getSession());
       resetMenu.setAnalysisFeature(m_dataProvider);
       resetMenu.setText("Reset");
       m_standardContextMenu.add(resetMenu);
       
       // Executed once, after all three items are added.
       m_standardContextMenu.execute();
	}
	
	protected void createContextMenu()
			throws Exception
	{
	}
	
	protected void createConfigurationActions()
	{
	}
	
	protected void remove()
	{
		removeFromSession();
	}

	protected void createRemoveAction() 
	{
		// only top-level activities get a close button
		IActivity parent = getParent();
		// Top level means no parent, or an EmptyActivity parent.
		if(parent != null && !(parent instanceof EmptyActivity))
		{
			return;
		}
		Status m_removeStatus = new Status();
		ConfigButton removeButton = new ConfigButton();
		
		removeButton.addRun(new IRun()
			{
				@Override
				public void run()
				{
					// Calls remove, which subclasses may override; by default it removes this
					// activity from its session.
					DataProviderActivity.this.remove();
				}
			}
		); 

		removeButton.setText("Close Session");
		removeButton.setIcon("delete.gif");
		m_removeStatus.addWidget(removeButton);
		this.addStatus(m_removeStatus);
	}
	
	protected void preDisable()
	{
	}
	
	@Override
	public void disable()
	{
		preDisable();

		if(m_standardContextMenu != null)
		{
			// Dispose errors are printed, not rethrown, so the provider is still removed.
			try
			{
				m_standardContextMenu.dispose();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if(m_dataProvider != null)
		{
			AnalysisPlugin.getDefault().removeAnalysisFeature(m_dataProvider);
		}
	}
	
	/**
	 * configure, reset, run and stop do nothing here; refresh, stop and reset reach the provider
	 * through the standard menu items.
	 */
	@Override
	public void configure()
	{
	}
	
	@Override
	public void reset()
	{
	}
	
	@Override
	public void run()
	{
	}
	
	@Override
	public void stop()
	{
	}

	/**
	 * Gets the same bindings as the Refresh item; createStandardContextMenu uses it as the parent
	 * of its three items.
	 */
	public ContextMenu makeContextMenu()
	{
		ContextMenu contextMenu = new ContextMenu();
        
        contextMenu.setSession(getSession());
        contextMenu.setActivity(this);
        contextMenu.setAnalysisFeature(m_dataProvider);
        contextMenu.setText(getName());
        
        return contextMenu;
	}
}
