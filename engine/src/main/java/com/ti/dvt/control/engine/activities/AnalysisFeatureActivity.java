/*
 * Adds an analysis feature to an output pane each time it is enabled, and works through a clone of
 * this activity rather than the activity itself. enable builds an "Analyze" menu whose one item
 * calls enable1, and enable1 runs a fixed chain of hooks through getActivity. The add step finds
 * the pane's session and parent activity, clones this object, moves the current property values to
 * the clone, attaches the clone under the parent and creates the feature on it. Later steps reach
 * the clone through m_activity, which enable1 points back at this when it finishes.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.types.ContextMenu;
import com.ti.dvt.control.engine.types.IAction;
import com.ti.dvt.control.engine.types.ViewShow;
import com.ti.dvt.datamodel.ui.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class AnalysisFeatureActivity extends Activity
{
	/**
	 * Feature type name handed to AnalysisPlugin.addAnalysisFeature; it is not assigned in this
	 * class.
	 */
	protected String analysisFeatureName;
	
	/**
	 * The live feature, stored on the clone by analysisFeatureAdd and read through
	 * getAnalysisFeature, which goes via m_activity.
	 */
	private AnalysisFeature m_analysisFeature;
	/**
	 * Remembers the first non-null value given for each property name, and setProperty with null
	 * restores it. Example: set "x" to 5, then to 7; setProperty("x", null) stores 5 again.
	 */
	private HashMap<String, Object> m_defaultProperties;
	/**
	 * Owner of the live feature: this by default, and the clone from analysisFeatureAdd until
	 * enable1 ends.
	 */
	private AnalysisFeatureActivity m_activity = this;
	/**
	 * Item created by enable that runs enable1; its output ID names the pane the feature attaches
	 * to.
	 */
	private ContextMenu m_contextMenu;
	
	@Override 
	public void init()
	{
		// Must exist before any property is set, since setProperty reads it.
		m_defaultProperties = new HashMap<String, Object>();
		super.init();
	}

	@Override
	public Object clone()
	{
		AnalysisFeatureActivity activity = (AnalysisFeatureActivity)super.clone();
		// Copied so that defaults recorded later on the clone and on the template stay separate.
		activity.m_defaultProperties = (HashMap<String, Object>)m_defaultProperties.clone();
		// Without this the copy would still point at the template, and its getActivity and
		// getAnalysisFeature would reach the template's state.
		activity.m_activity = activity;
		return activity;
	}
	
	/**
	 * The hook calls in enable1 go through this, so once analysisFeatureAdd has set m_activity
	 * they run on the clone.
	 */
	protected AnalysisFeatureActivity getActivity()
	{
		if(m_activity == null)
		{
			return null;
		}
		else
		{
			return m_activity;
		}
	}
	
	/**
	 * Reads the field of m_activity, not of this, so the template sees the clone's feature while
	 * enable1 runs; null when m_activity is null.
	 */
	protected AnalysisFeature getAnalysisFeature()
	{
		if(m_activity != null)
		{
			return m_activity.m_analysisFeature;
		}
		else
		{
			return null;
		}
	}
	
	@Override 
	public void setSession(AnalysisSession session)
	{
		// Handled here only when enabled with a non-null session or disabled with a null one;
		// every other combination goes to super.setSession. Example: dvt_enable false with a
		// non-null session falls through to super.
		if(!((session != null && dvt_enable) || (session == null && !dvt_enable)))
		{
			super.setSession(session);
			return;
		}
		
		if(m_session == session)
		{
			return;
		}
		
		String name = null;
		
		if(session != null)
		{
			name = getName();
			// clear the name while the session changes, then set it again
			setName(null, false);
		}
		
		// Assigned directly; super.setSession is not called on this path.
		m_session = session;
		
		// A null session leaves the name untouched.
		if(session != null)
		{
			setName(name, false);
		}
	}
	
	@Override
	public void setProperty(String name, Object value)
	{
		// The first non-null value for a name becomes its default; later non-null values pass
		// through unchanged.
		if(value != null && !m_defaultProperties.containsKey(name))
		{
			m_defaultProperties.put(name, value);
		}
		else if(value == null && m_defaultProperties.containsKey(name))
		{
			// Null means "reset to default" when a default exists; with no default, null is passed
			// on as is.
			value = m_defaultProperties.get(name);
		}

		super.setProperty(name, value);
	}

	/**
	 * enable - dont override
	 */
	@Override
	public boolean enable()
	{
		// Two-level menu: an "Analyze" entry holding one item named after this activity.
		ContextMenu menu = new ContextMenu();
		menu.setText("Analyze");
		menu.setIcon("analyze.gif");
		menu.setActivity(this);
		
		m_contextMenu = new ContextMenu()
		{
			@Override
			public void run() 
			{
				// Calls enable1 on this template, not on a clone.
				enable1();
			}
		};
		m_contextMenu.setText(getName());
		m_contextMenu.setActivity(this);
		m_contextMenu.setIcon(dvt_activity_icon);
		menu.add(m_contextMenu);
		
		// Set before execute; enable1 clears it when its chain fails, and the return value is the
		// flag as it stands after execute.
		dvt_enable = true;

		try
		{	
			menu.execute();
		}
		catch(Exception e) 
		{
			dvt_enable = false;
			Logger.error("Error while trying to enable Analysis Feature.", e);
		}

		return dvt_enable;
	}
	
	protected void enable1()
	{	
		try
		{
			// Order matters: addAnalysisFeature creates the clone and its feature, which the
			// configure and hookup steps read via getActivity and getAnalysisFeature. The first
			// exception skips the remaining steps and clears dvt_enable. addAnalysisFeature logs
			// its own errors, so a failure there surfaces only if a later step throws.
			getActivity().preAddAnalysisFeature();
			getActivity().addAnalysisFeature();
			getActivity().configureAnalysisFeature();
			getActivity().hookupAnalysisFeature();
			getActivity().createStandardContextMenu();
			getActivity().createContextMenu();
			getActivity().createConfigurationActions();
			getActivity().postAddAnalysisFeature();
		}
		catch(Exception e) 
		{
			dvt_enable = false;
			Logger.error("Error while trying to enable Analysis Feature.", e);
		}
		
		// Points the template back at itself, so its accessors stop returning this clone and the
		// next enable makes a fresh one.
		m_activity = this;
	}

	protected void preAddAnalysisFeature()
	{
	}
	
	/**
	 *  addAnalysisFeature - dont override
	 */
	protected void addAnalysisFeature()
	{
		// Sets dvt_enable before adding; exceptions are logged and not rethrown, so enable1 goes
		// on to its next step.
		dvt_enable = true;

		try
		{
			analysisFeatureAdd();
		}
		catch(Exception e) 
		{
			Logger.error("Error while trying to enable Analysis Feature.", e);
		}
	}
	
	/**
	 * Requires enable to have run first, since m_contextMenu is created there; throws rather than
	 * returning null.
	 */
	protected String getPaneID()
		throws Exception
	{
		String paneID = m_contextMenu.getOutputID();
		if(paneID == null)
		{
			throw new Exception("Menu Context reference: " + m_contextMenu.getText() + " not found.");
		}
		return paneID;
	}
	
	/**
	 * analysisFeatureAdd - dont overide
	 */
	protected void analysisFeatureAdd()
		throws Exception
	{		
		AnalysisSession session = null;
		IActivity parentActivity;
		String paneID = null;
		
		paneID = getPaneID();
		
		if(paneID == null)
		{
			throw new Exception("Analysis Feature pane ID is null.");
		}
		
		// set session
		session = getSession();
		
		// Without a session of its own, borrows the session of the feature that owns the pane.
		if(session == null)
		{			
			AnalysisFeature parentAnalysisFeature = AnalysisPlugin.getDefault().findAnalysisFeature(paneID);
			if(parentAnalysisFeature != null)
			{
				session = parentAnalysisFeature.getAnalysisSolution().getAnalysisSession();
			}
		}
		
		if(session == null)
		{
			throw new Exception("Session not found.");
		}
		
		// Activity that owns the pane's output; the clone is added as its child.
		parentActivity = ActivityManager.get().getActivityOutput(session, paneID);
		
		// create activity
		m_activity = (AnalysisFeatureActivity)this.clone();			

		// Moves each property: the clone keeps the current value and the template reverts to its
		// default. Example: "views" first set to "A,B", later to "A,B,C"; the clone keeps "A,B,C"
		// and the template goes back to "A,B".
		for (Map.Entry<String, Object> property : m_activity.getProperties())
		{
			m_activity.setProperty(property.getKey(), property.getValue());
			setProperty(property.getKey(), null);
		}
		
		m_activity.setProperty(DVT_ACTIVITY, m_activity);
		
		parentActivity.addChild(m_activity);
		
		// The feature is named after the clone and stored on it, not on the template.
		m_activity.m_analysisFeature = AnalysisPlugin.getDefault().addAnalysisFeature(analysisFeatureName, session, null, m_activity.getName(), null, false);

		// These outputs are what DVTViewsContextMenu later matches against the DVT_VIEWS names.
		m_activity.addOutputChildren(m_activity.m_analysisFeature);
	}
	
	protected void configureAnalysisFeature()
		throws Exception
	{
	}
	
	/**
	 * Runs on the clone and connects its feature to the pane's output; on failure it removes the
	 * clone from its session and throws, which ends enable1.
	 */
	protected void hookupAnalysisFeature()
		throws Exception
	{
		boolean bufferbypass = false;
		String [] selectedFields = null; 
		
		// get analysisFeature
		AnalysisFeature analysisFeature = getAnalysisFeature();
		AnalysisSession session = analysisFeature.getAnalysisSolution().getAnalysisSession();

		// get paneID
		String outputID = null;					
		outputID = getPaneID();		
		
		if(outputID == null)
		{
			throw new Exception("Analysis Feature output not found.");
		}

		if(session == null)
		{
			throw new Exception("Session not found.");
		}

		// Only a Boolean counts; any other value, or none, leaves bufferbypass false.
		Object property = getActivity().getProperty("bufferbypass.text");
		if(property != null && property instanceof Boolean)
		{
			bufferbypass = (Boolean)property;
		}
		
		property = getActivity().getProperty("requiredFields");
		
		// Only a String[] is used; otherwise null is passed as the field selection.
		if(property != null && property instanceof String[])
		{
			selectedFields = (String [])property;
		}
		
		boolean success = AnalysisPlugin.getDefault().hookUpAnalysisFeature(analysisFeature,0,outputID, bufferbypass, selectedFields);

		if(!success)
		{
			getActivity().removeFromSession();
			throw new Exception("Analysis Feature could not hook up.");
		}
	}
	
	protected void postAddAnalysisFeature()
			throws Exception
	{
	}
	
	/**
	 * Views submenu built fresh on each getSubMenus call, with one item per output child whose
	 * name is in the comma-separated DVT_VIEWS list; it has no items unless that list has at least
	 * two names.
	 */
	class DVTViewsContextMenu extends ContextMenu
	{
		@Override
		public ArrayList<IAction> getSubMenus()
		{			 
		       ArrayList<IAction> viewActions = new ArrayList<IAction>();

		       // DVT_VIEWS must hold a String; any other type fails this cast.
		       String views = (String)AnalysisFeatureActivity.this.getProperty(DVT_VIEWS);
		       
		       if(views != null)
		       {
		    	   // Splits on commas with no trimming, so "A, B" yields " B", which matches no
		    	   // view named "B".
		    	   ArrayList<String> viewNames = new ArrayList<String>(Arrays.asList(views.split(",")));
		 
		    	   if(!viewNames.isEmpty() && viewNames.size() > 1)
		    	   {
		    		   for(Output analysisView : AnalysisFeatureActivity.this.getOutputChildren())
		    		   {
		    			   if(viewNames.contains(analysisView.getName()))
		    			   {
		    				   ContextMenu viewAction = 
		    					new ContextMenu()
		    				   	{
		    						@Override
		    						public void run()
		    						{
		    					       ViewShow viewShow = new ViewShow();
		    					       
		    					       viewShow.setActivity(getActivity());
		    					       viewShow.setAnalysisFeature(getAnalysisFeature());
		    					       viewShow.setView(getText());
		    					        
		    					       try
		    					       {
		    					    	   viewShow.execute();
		    					       }
		    					       catch(Exception e) 
		    					       {
		    							   Logger.error("Error while trying to show " + AnalysisFeatureActivity.this.getName() + " Analysis " + getText() + " View.", e);
		    					       }
		    						}
		    				   	};
		    				   	
		    				   	// The text is the view name; both ViewShow and the ordering below
		    				   	// rely on it.
		    				   	viewAction.setText(analysisView.getName());
		    					viewAction.setActivity(getActivity());
		    					viewAction.setAnalysisFeature(getAnalysisFeature());
		    					
		    					// Actions are kept in list order even though output children
		    					// arrive in any order. Example: with views "A,B,C" and children
		    					// arriving C, B, A, the list goes [C], then [B,C], then [A,B,C].
		    					int index = viewNames.indexOf(analysisView.getName());
		    					int position = 0;
		    					while(position < viewActions.size() && viewNames.indexOf(viewActions.get(position).getText()) < index)
		    						position++;
		    					viewActions.add(position, viewAction);
		    			   }
		    		   }
		    	   }
		       }
		       
			return viewActions;
		}
	}

	/**
	 * Adds a "<name> views" menu only when DVT_VIEWS lists two or more names; errors from execute
	 * are logged, not thrown.
	 */
	protected void createStandardContextMenu()
			throws Exception
	{
		String views = (String)getProperty(DVT_VIEWS);
	       
	    if(views != null)
	    {
	    	ArrayList<String> viewNames = new ArrayList<String>(Arrays.asList(views.split(",")));
	 
	    	if(!viewNames.isEmpty() && viewNames.size() > 1)
	    	{
	    		ContextMenu menu = new DVTViewsContextMenu();
	    		menu.setSession(getSession());
	    		menu.setActivity(getActivity());
	    		menu.setAnalysisFeature(getAnalysisFeature());
	    		menu.setText(getName());
	    		menu.setText(getName() + " views");
	    		menu.setIcon("views.gif");
	    		
	    		try
	    		{
	    			menu.execute();
	    		}
	    		catch(Exception e) 
	    		{
					Logger.error("Error while trying to add view actions.", e);
	    		}
	    	}
	    }
	}
	
	protected void createContextMenu()
			throws Exception
	{
	}
	
	protected void createConfigurationActions()
	{
	}
	
	/**
	 * Hook run at the start of disable, before the feature is removed; empty here.
	 */
	protected void preDisable()
	{
	}
	
	/**
	 * Removes the m_analysisFeature of the object it is called on, which analysisFeatureAdd sets
	 * only on clones.
	 */
	@Override
	public void disable()
	{
		preDisable();
		
		AnalysisPlugin.getDefault().removeAnalysisFeature(m_analysisFeature);
	}

	/**
	 * Same removal as disable, but without the preDisable hook.
	 */
	@Override
	public void reset()
	{
		AnalysisPlugin.getDefault().removeAnalysisFeature(m_analysisFeature);
	}
	
	/////////
	// Context Menu
	/////////
	public ContextMenu makeContextMenu()
		throws Exception
	{
		ContextMenu contextMenu = new ContextMenu();
		contextMenu.setSession(getSession());
		contextMenu.setActivity(getActivity());
		contextMenu.setAnalysisFeature(getAnalysisFeature());
		contextMenu.setText(getName());
		
        return contextMenu;
	}
}
