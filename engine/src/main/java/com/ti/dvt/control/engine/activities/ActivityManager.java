/*
 * Keeps one process-wide registry of activity providers, of the top-level activities each analysis
 * session holds, and of resource-to-activity bindings, and relays activity events to registered
 * listeners. Read methods first call createActivityProviders, whose one-time Create step queues
 * every provider known to ControlEngine as an ActivityProviderAdd task and then initialises the
 * engine; each task registers its provider on success and then drops itself from the pending list.
 * Adding or removing an activity in a session goes through the ActivityAdd and ActivityRemove
 * tasks, and ActivityAdd listens to this manager's own events while it runs to learn what was
 * added. Mutators replace lists and maps with edited copies under the instance lock, so loops over
 * an earlier reference see no change. The manager subscribes to session events when built and asks
 * a removed session's activities to leave it.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.analysis.framework.InstanceList;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.sessions.SessionManager;
import com.ti.dvt.control.engine.types.IAction;
import com.ti.dvt.control.engine.types.IRun;
import com.ti.dvt.control.engine.types.SyncExec;
import com.ti.dvt.datamodel.ui.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ActivityManager implements SessionManager.ISessionEventListener
{
   /**
    * Registered providers; replaced by an edited copy on each add, so a loop already walking the
    * old list is not disturbed.
    */
   private ArrayList<IActivityProvider> m_activityProviders = new ArrayList<IActivityProvider>();
   /**
    * Top-level activities per session; children are reached through their root. Entries are
    * created on demand by getSessionActivities.
    */
   private HashMap<AnalysisSession, TreeSet<IActivity>> m_sessionActivities = new HashMap<AnalysisSession, TreeSet<IActivity>>();
   /**
    * Provider tasks queued but not yet finished; each ActivityProviderAdd removes itself at the
    * end of run.
    */
   private ArrayList<ActivityProviderAdd> m_activityProviderAdding = new ArrayList<ActivityProviderAdd>();
   private InstanceList activityInstanceList = new InstanceList();
   /**
    * Resource key to activity; replaced by a copy on every change, like the lists above.
    */
   private HashMap<String, IActivity> m_resources = new HashMap<String, IActivity>();
   
   /**
    * Lazy holder: the JVM initialises this class on the first call to get(), so exactly one
    * ActivityManager is built even with concurrent first callers.
    */
   private static class Nested
   {
       final static ActivityManager m_activityManager = new ActivityManager();
   }
    
   /**
    * Same holder idiom, so the Create constructor runs only on the first call to
    * createActivityProviders and later calls just return that instance.
    */
   private static class NestedCreate
   {
       final static Create m_create = new Create();
   }
       
   public static ActivityManager get()
   {
       return Nested.m_activityManager;
   }
   
   public static Create createActivityProviders()
   {
       return NestedCreate.m_create;
   }
   
   /**
    * Subscribing here is what makes onSessionRemoved fire for this manager.
    */
   protected ActivityManager()
   {
       SessionManager.get().addSessionEventListener(this);
   }
   
   protected InstanceList getActivityInstanceList()
   {
       return activityInstanceList;
   }
   
   /**
    * Counts providers still loading; it reaches zero only once every queued ActivityProviderAdd
    * has finished its run.
    */
   public int numActivitiesAdding()
   {
       return m_activityProviderAdding.size();
   }
   
   /**
    * Copy-on-write under the lock; no duplicate check, so adding the same provider twice lists it
    * twice.
    */
   public synchronized void addActivityProvider(IActivityProvider activityProvider)
   {
       ArrayList<IActivityProvider> activityProviders = new ArrayList<IActivityProvider>(m_activityProviders);
       activityProviders.add(activityProvider);
       m_activityProviders = activityProviders;
   }
    
   public ArrayList<IActivityProvider> getActivityProviders()
   {
       // Called for its side effect: the first call queues the ControlEngine providers before the
       // list is copied.
       createActivityProviders();
       return new ArrayList<IActivityProvider>(m_activityProviders);
   }
    
   /**
    * Merges every provider's set into a new TreeSet, so activities that compare equal under
    * IActivity's ordering appear once; providers returning null are skipped.
    */
   public TreeSet<IActivity> getActivities()
   {
       createActivityProviders();
       
       TreeSet<IActivity> activities = new TreeSet<IActivity>();
       
       for (IActivityProvider activityProvider : m_activityProviders)
       {
           TreeSet<IActivity> providerActivities = activityProvider.getActivities();
           
           if (providerActivities != null)
               activities.addAll(providerActivities);
       }
       
       return activities;
   }
   
   /**
    * Looks up a slash-separated path anywhere under activity. If the first segment equals this
    * activity's name, only the remainder is searched among its children and a miss there returns
    * null; otherwise the whole name is compared with this activity, then searched in each child.
    * Example: tree X > A > B with name "A/B": X matches neither "A" nor "A/B", so children get
    * "A/B"; A matches "A", so its children get "B", and B is returned. Index 0 (leading slash) is
    * treated as a plain name.
    */
   public IActivity findActivity(IActivity activity, String name)
   {
      int index = name.indexOf("/");
      
      if ((index > 0) && (activity.getName().equals(name.substring(0, index)) == true))
      {         
          for (IActivity child : activity.getChildren())
          {
              IActivity foundActivity = findActivity(child, name.substring(index + 1));
              
              if (foundActivity != null)
                  return foundActivity;
          }
      }
      else if (activity.getName().equals(name) == true)
          return activity;
      else
      {
          for (IActivity child : activity.getChildren())
          {
              IActivity foundActivity = findActivity(child, name);
              if (foundActivity != null)
                  return foundActivity;
          }
      }
       
      return null;
   }
   
   /**
    * Walks the merged top-level set from getActivities and returns the first match in that set's
    * order, or null.
    */
   public IActivity findActivity(String name)
   {
       for (IActivity activity : getActivities())
       {
           IActivity foundActivity = findActivity(activity, name);
           
           if (foundActivity != null)
               return foundActivity;
       }
       
       return null;
   }
   
   /**
    * Concatenates each provider's actions without removing duplicates; null lists are skipped.
    */
   public ArrayList<IAction> getActions()
   {
       createActivityProviders();
       
       ArrayList<IAction> actions = new ArrayList<IAction>();
       
       for (IActivityProvider activityProvider : m_activityProviders)
       {
          ArrayList<IAction> providerActions = activityProvider.getActions();
          
          if (providerActions != null)
              actions.addAll(providerActions);
       }
      
      return actions;
   }
   
   /**
    * Same path rules as findActivity, matched on action text and descending into sub-menus.
    * Example: "File/Open" under a top action "File" checks its sub-menus for text "Open".
    */
   public IAction findAction(IAction action, String name)
   {
      int index = name.indexOf("/");
      
      if ((index > 0) && (action.getText().equals(name.substring(0, index)) == true))
      {         
          for (IAction subMenu : action.getSubMenus())
          {
              IAction foundAction = findAction(subMenu, name.substring(index + 1));
              
              if (foundAction != null)
                  return foundAction;
          }
      }
      else if (action.getText().equals(name) == true)
          return action;
      else
      {
          for (IAction subMenu : action.getSubMenus())
          {
              IAction foundAction = findAction(subMenu, name);
              if (foundAction != null)
                  return foundAction;
          }
      }
       
      return null;
   }
   
   /**
    * Returns the first match over the freshly merged action list, or null.
    */
   public IAction findAction(String name)
   {
       for (IAction action : getActions())
       {
           IAction foundAction = findAction(action, name);
           
           if (foundAction != null)
               return foundAction;
       }
       
       return null;
   }
   
   /**
    * Returns a copy, so callers can't change the registry through it.
    */
   public HashMap<String, IActivity> getResources()
   {
       return new HashMap<String, IActivity>(m_resources);
   }
   
   /**
    * A second binding for the same resource key replaces the first.
    */
   public synchronized void addResource(String resource, IActivity activity)
   {
       HashMap<String, IActivity> resources = new HashMap<String, IActivity>(m_resources);
       resources.put(resource, activity);
       m_resources = resources;
   }
   
   /**
    * Drops every key bound to this exact activity (reference comparison). One copy is iterated
    * while another is edited, so the loop never changes the map it walks.
    */
   public synchronized void removeResource(IActivity activity)
   {
       HashMap<String, IActivity> resources = new HashMap<String, IActivity>(m_resources);
       HashMap<String, IActivity> resourcesRemove = new HashMap<String, IActivity>(m_resources);
       
       for (Map.Entry<String, IActivity> entry : resources.entrySet())
       {
           if (entry.getValue() == activity)
               resourcesRemove.remove(entry.getKey());
       }
       
       m_resources = resourcesRemove;
   }
   
   public TreeSet<IActivity> getSessionActivities()
   {
       return getSessionActivities(null);
   }
   
   /**
    * A null session falls back to the current session; with neither, returns the union of all
    * sessions without storing it. Otherwise an empty set is created and stored for an unseen
    * session, and a copy is returned, so callers that change it must put it back, as addActivity
    * and removeActivity do.
    */
   public synchronized TreeSet<IActivity> getSessionActivities(AnalysisSession session)
   {
       if (session == null)
           session = SessionManager.get().getCurrent();
       
       if (session == null)
       {
           // Return activities for all sessions
           TreeSet<IActivity> activities = new TreeSet<IActivity>();
           for (TreeSet<IActivity> sessionActivities : m_sessionActivities.values())
           {
               activities.addAll(sessionActivities);
           }
           
           return activities;
       }
       
       TreeSet<IActivity> sessionActivities = m_sessionActivities.get(session);
       
       if (sessionActivities == null)
       {
           sessionActivities = new TreeSet<IActivity>();
           m_sessionActivities.put(session, sessionActivities);
       }
       
       return new TreeSet<IActivity>(sessionActivities);
   }
   
   /**
    * Depth-first search through activities and their children; returns the first Output whose ID
    * equals outputID, or null.
    */
   protected Output getActivityOutput(TreeSet<IActivity> activities, String outputID)
   {
       for (IActivity activity : activities)
       {
           if (activity instanceof Output)
           {
               Output output = (Output)activity;
               
               if (output.getOutputID().equals(outputID) == true)
                   return output;
           }
           
           Output output = getActivityOutput(activity.getChildren(), outputID);
           
           if (output != null)
               return output;
       }
       
       return null;
   }
   
   public Output getActivityOutput(AnalysisSession session, String outputID)
   {
       TreeSet<IActivity> activities = getSessionActivities(session);
       
       return getActivityOutput(activities, outputID);
   }
   
   /**
    * Only root activities are stored per session, so a child climbs to its root first. The root is
    * inserted and announced only when the session's set does not already contain it, so repeated
    * adds fire one event.
    */
   protected synchronized void addActivity(AnalysisSession session, IActivity activity)
   {
       IActivity parent = activity.getParent();
       
       if (parent != null)
       {
           // If this activity has a parent make sure to add the parent
           // since it will add all it's children
           addActivity(session, parent);
       }
       else
       {
           TreeSet<IActivity> sessionActivities = getSessionActivities(session);
           
           if (sessionActivities.contains(activity) == false)
          {
              sessionActivities.add(activity);
              m_sessionActivities.put(session, sessionActivities);
              
              onActivityAdded(activity);
          }
       }
   }
   
   /**
    * A top-level activity is removed from the copy, stored back, and announced. Otherwise each
    * other top-level activity is asked to remove it as a child, and an event fires for every
    * removeChild that returns true.
    */
   protected synchronized void removeActivity(AnalysisSession session, IActivity activity)
   {
       TreeSet<IActivity> sessionActivities = getSessionActivities(session);
       
       if (sessionActivities.contains(activity) == false)
      {
           // See if the child activity exists on the parent
           for (IActivity parentActivity : sessionActivities)
           {
               if (parentActivity != activity)
               {
                   if (parentActivity.removeChild(activity) == true)
                       onActivityRemoved(activity);
               }
           }
       }
       else
       {
           sessionActivities.remove(activity);
           m_sessionActivities.put(session, sessionActivities);
           
           onActivityRemoved(activity);
       }
   }
   
    /**
     * Callbacks relayed by the onActivity* methods below; ActivityAdd implements it to capture
     * added activities.
     */
    public interface IActivityEventListener
    {
        public void onActivityAdded(IActivity activity);
        public void onActivityRemoved(IActivity activity);
        public void onActivityChanged(IActivity activity);
        public void onActivitySelected(IActivity activity);
    }
   
    /**
     * Copy-on-write, so the dispatch loops below keep walking a fixed list even if a listener
     * registers or unregisters meanwhile.
     */
    private ArrayList<IActivityEventListener> m_activityEventListeners = new ArrayList<IActivityEventListener>();
   
    public synchronized void addActivityEventListener(IActivityEventListener listener)
    {
        ArrayList<IActivityEventListener> activityEventListeners = new ArrayList<IActivityEventListener>(m_activityEventListeners);
        activityEventListeners.add(listener);
        m_activityEventListeners = activityEventListeners;
    }
    
    public synchronized void removeActivityEventListener(IActivityEventListener listener)
    {
        ArrayList<IActivityEventListener> activityEventListeners = new ArrayList<IActivityEventListener>(m_activityEventListeners);
        activityEventListeners.remove(listener);
        m_activityEventListeners = activityEventListeners;
    }   
    
    /**
     * Not synchronized: it walks whichever listener list is current when the loop starts.
     */
    public void onActivityAdded(IActivity activity)
    {
        for (IActivityEventListener listener : m_activityEventListeners)
        {
            listener.onActivityAdded(activity);
        }
    }
    
    public void onActivityRemoved(IActivity activity)
    {
        for (IActivityEventListener listener : m_activityEventListeners)
        {
            listener.onActivityRemoved(activity);
        }
    }
    
    public void onActivityChanged(IActivity activity)
    {
        for (IActivityEventListener listener : m_activityEventListeners)
        {
            listener.onActivityChanged(activity);
        }
    }
    
    public void onActivitySelected(IActivity activity)
    {
        for (IActivityEventListener listener : m_activityEventListeners)
        {
            listener.onActivitySelected(activity);
        }
    }
   
    public void onCurrentSessionChanged(AnalysisSession session)
    {
    }
    
    public void onSessionCreated(AnalysisSession session)
    {
    }
    
    /**
     * getSessionActivities returns a copy, so removeFromSession may change the stored set without
     * disturbing this loop.
     */
    public void onSessionRemoved(AnalysisSession session)
    {
        for (IActivity activity : getSessionActivities(session))
        {
            activity.removeFromSession();
        }
    }
   
   /**
    * Queues every provider instance and provider class listed by ControlEngine, then runs engine
    * initialisation. Any exception from initialisation is reported.
    */
   protected static class Create
   {
       protected Create()
       {
           // Each ActivityProviderAdd hands itself to IRun.Run.run in its constructor and is then
           // recorded in the pending list that numActivitiesAdding reports.
           for (IActivityProvider activityProvider : ControlEngine.get().m_activityProviders)
               ActivityManager.get().addActivityProviderAdding(new ActivityProviderAdd(activityProvider));
               
           for (Class<?> activityProviderClass : ControlEngine.get().m_activityProviderClasses)
               ActivityManager.get().addActivityProviderAdding(new ActivityProviderAdd(activityProviderClass));
           
            // Engine initialisation runs after all providers have been queued.
            try
            {
                (new ControlEngine.ControlEngineInitialize()).execute();
            }
            catch(Exception e)
            {
                ControlEngine.handleException("Error initializing the control engine", e);
            }
       }
   }
   
   /**
    * Copy-on-write under the lock, matching the other registries.
    */
   protected synchronized void addActivityProviderAdding(ActivityProviderAdd activityProviderAdd)
   {
       ArrayList<ActivityProviderAdd> activityProviderAdding = new ArrayList<ActivityProviderAdd>(m_activityProviderAdding);
       activityProviderAdding.add(activityProviderAdd);
       m_activityProviderAdding = activityProviderAdding;
   }
   
   /**
    * ActivityProviderAdd does not override equals, so this removes the exact task instance.
    */
   protected synchronized void removeActivityProviderAdding(ActivityProviderAdd activityProviderAdd)
   {
       ArrayList<ActivityProviderAdd> activityProviderAdding = new ArrayList<ActivityProviderAdd>(m_activityProviderAdding);
       activityProviderAdding.remove(activityProviderAdd);
       m_activityProviderAdding = activityProviderAdding;
   }
   
   /**
    * Holds either a provider instance or a provider class, depending on which constructor was
    * used; the other field stays null.
    */
   protected static class ActivityProviderAdd implements IRun
   {
       private IActivityProvider m_activityProvider;
       private Class<?> m_activityProviderClass;
       
       protected ActivityProviderAdd(IActivityProvider activityProvider)
       {
           m_activityProvider = activityProvider;
           IRun.Run.run(this);
       }
       
       protected ActivityProviderAdd(Class<?> activityProviderClass)
       {
           m_activityProviderClass = activityProviderClass;
           IRun.Run.run(this);
       }
       
       protected void handleException(Throwable e)
       {
           Logger.error("Exception adding activities.", e);
       }
   
       /**
        * Builds the provider if only a class was given and calls getActivities so it fills its
        * activities before registration. Any exception is logged and the provider is not
        * registered; removal from the pending list sits outside the try, so it happens either way.
        */
       public void run()
       {
           try
           {
               IActivityProvider activityProvider = m_activityProvider;
               
               if (activityProvider == null)
                   activityProvider = (IActivityProvider)m_activityProviderClass.getConstructor().newInstance();
                   
               activityProvider.getActivities();
               
               ActivityManager.get().addActivityProvider(activityProvider);
           }
           catch(Exception e)
           {
               handleException(e);
           }
           
           ActivityManager.get().removeActivityProviderAdding(this);
       }
   }
   
   /**
    * The overloads below differ only in which of session, parent and actions are passed; null
    * means absent, and the result comes from the finished ActivityAdd.
    */
   public IActivity addActivityToSession(IActivity activity)
   {
       return (new ActivityAdd(activity, null, null, null)).getActivityAdded();
   }
   
   public IActivity addActionToSession(IActivity activity, IAction action)
   {
       ArrayList<IAction> actions = new ArrayList<IAction>();
       actions.add(action);
       
       return (new ActivityAdd(activity, null, null, actions)).getActivityAdded();
   }
   
   /**
    * Returns every captured activity that matched one of the actions, plus the one the task added
    * itself.
    */
   public ArrayList<IActivity> addActionsToSession(IActivity activity, ArrayList<IAction> actions)
   {
       return (new ActivityAdd(activity, null, null, actions)).getActivitiesAdded();
   }
   
   public IActivity addActivityToSession(IActivity activity, AnalysisSession session)
   {
       return (new ActivityAdd(activity, session, null, null)).getActivityAdded();
   }
   
   public IActivity addActivityToSession(IActivity activity, AnalysisSession session, ArrayList<IAction> actions)
   {
       return (new ActivityAdd(activity, session, null, actions)).getActivityAdded();
   }
   
   public IActivity addActivityToSession(IActivity activity, IActivity parent)
   {
       return (new ActivityAdd(activity, null, parent, null)).getActivityAdded();
   }
   
   public IActivity addActivityToSession(IActivity activity, IActivity parent, ArrayList<IAction> actions)
   {
       return (new ActivityAdd(activity, null, parent, actions)).getActivityAdded();
   }
   
   /**
    * The removal runs through IRun.Run.syncRun inside the ActivityRemove constructor.
    */
   public void removeActivityFromSession(IActivity activity)
   {
       new ActivityRemove(activity);
   }
   
   /**
    * Performs the whole add in its constructor and records every activity announced through
    * onActivityAdded while it runs; getActivityAdded and getActivitiesAdded then pick the results
    * out of that record.
    */
   protected class ActivityAdd implements IRun, IActivityEventListener
   {
       private IActivity m_activity;
       private AnalysisSession m_session;
       private IActivity m_parent;
       private ArrayList<IAction> m_actions;
       private IActivity m_activityAdded;
       private ArrayList<IActivity> m_activitiesAdded = new ArrayList<IActivity>();
       
       protected ActivityAdd(IActivity activity, AnalysisSession session, IActivity parent, ArrayList<IAction> actions)
       {
           m_activity = activity;
           m_session = session;
           m_parent = parent;
           m_actions = actions;
           
           // Listening spans only the run call, so only onActivityAdded events fired between
           // registration and removal are recorded.
           ActivityManager.this.addActivityEventListener(this);
           
           // Uses IRun.Run.syncRun unless Eclipse is running and the current thread's id is 1, in
           // which case IRun.Run.run is used.
           if ((SyncExec.isEclipseRunning() == false) || (Thread.currentThread().getId() != 1))
                IRun.Run.syncRun(this);
            else
                IRun.Run.run(this);
           
            ActivityManager.this.removeActivityEventListener(this);
       }
       
       /**
        * When run did not set a result (the activity already had a session), the first captured
        * activity that matches an action becomes the result.
        */
       public IActivity getActivityAdded()
       {
           if (m_activityAdded == null)
               getActivitiesAdded();
               
           return m_activityAdded;
       }
       
       /**
        * Keeps captured activities whose names contain the text of a still-unused action; each
        * action matches at most one activity and is then used up. Example: actions "Load","Graph"
        * and captured "CPU Load","CPU Load (2)","Graph": "CPU Load" takes "Load", "CPU Load (2)"
        * matches nothing left and is dropped, "Graph" takes "Graph". With no actions, all but
        * m_activityAdded are dropped. Returns the live list.
        */
       public ArrayList<IActivity> getActivitiesAdded()
       {
           ArrayList<IAction> actions = null;
           
           if (m_actions != null)
               actions = new ArrayList<IAction>(m_actions);
               
           // Iterates a copy because non-matching entries are removed from m_activitiesAdded
           // inside the loop.
           for (IActivity activityAdded : new ArrayList<IActivity>(m_activitiesAdded))
           {
               if (m_activityAdded == activityAdded)
                   continue;
                   
               boolean bFound = false;
               if (actions != null)
               {
                   for (IAction action : actions)
                   {
                       if (activityAdded.getName().contains(action.getText()) == true)
                       {
                           bFound = true;
                           
                           if (m_activityAdded == null)
                               m_activityAdded = activityAdded;
                           // Removing from the list being iterated is followed at once by break,
                           // so the iterator is never advanced after the change.
                           actions.remove(action);
                           break;
                       }
                   }
               }
               
               if (bFound == false)
               {
                   // Locks on this, as onActivityAdded does, so an event appending to the list
                   // cannot interleave with this removal.
                   synchronized(this)
                   {
                       m_activitiesAdded.remove(activityAdded);
                   }
               }
           }
           
           return m_activitiesAdded;
       }
       
       /**
        * Adds the activity to a session or parent if needed, expands it into named instances, runs
        * the given actions against its first output, runs it when newly added, and finally
        * announces it as selected.
        */
       public void run()
       {
           Object bAutoRun = null;
           
           // With actions, dvt.auto.run is temporarily set to false, keeping its type: the String
           // "false" if the original was a String, Boolean false otherwise. The original value is
           // put back on both the bail-out and the normal path.
           if (m_actions != null)
           {
               bAutoRun = m_activity.getProperty("dvt.auto.run");
               
               Object bInitialAutoRun = false;
               
               if ((bAutoRun != null) && (bAutoRun instanceof String))
                   bInitialAutoRun = Boolean.FALSE.toString();
               
               m_activity.setProperty("dvt.auto.run", bInitialAutoRun);
           }
           
           IActivity sessionActivity = m_activity;

           boolean bWasNotEnabled = false;
           
           // See if the activity hasn't been added yet
           if (m_activity.getSession() == null)
           {
               bWasNotEnabled = true;
               
               if (m_parent == null)
                    sessionActivity = m_activity.addToSession(m_session);
               else
                   m_parent.addChild(sessionActivity);
           }
           
           // Bail if we couldn't add to the session, with dvt.auto.run put back
           if (sessionActivity.getSession() == null)
           {
               if (m_actions != null)
                   m_activity.setProperty("dvt.auto.run", bAutoRun);
               return;
           }
                   
           // dvt.activity.instances may be a String, parsed with Integer.parseInt (a non-number
           // throws NumberFormatException), or a Number. Without dvt.activity.names nothing is
           // copied or renamed. The names list needs at least nInstances entries.
           int nInstances = 0;
           Object numInstances = sessionActivity.getProperty("dvt.activity.instances");
           if (numInstances instanceof String)
               numInstances = Integer.parseInt((String)numInstances);
           
           if ((numInstances != null) && (numInstances instanceof Number))
           {
               nInstances = ((Number)numInstances).intValue();
               
               Object names = sessionActivity.getProperty("dvt.activity.names");
               
               if (names != null)
               {
                   String instanceNames = names.toString();
                   String[] aNames = instanceNames.split(",");
                   
                   // Example: instances 3, names "a,b,c", activity "Trace": copies "Trace (b)"
                   // with instance 1 and "Trace (c)" with instance 2 are added, restored and run,
                   // then the original becomes "Trace (a)" with instance 0.
                   if (nInstances > 1)
                   {
                       for (int i = 1; i < nInstances; ++i)
                       {
                           // Each copy is announced as changed, then added to its session as a
                           // root or to the parent, then restored and run.
                           IActivity activityInstance = sessionActivity.copy();
                           activityInstance.setName(sessionActivity.getName() + " (" + aNames[i] + ")");
                           activityInstance.setProperty("dvt.activity.instance", i);
                           activityInstance.setProperty("dvt.activity.name", aNames[i]);
                           
                           ActivityManager.get().onActivityChanged(activityInstance);
                           
                           if (m_parent == null)
                               ActivityManager.this.addActivity(activityInstance.getSession(), activityInstance);
                           else
                               m_parent.addChild(activityInstance);
                               
                           activityInstance.restore();
                           activityInstance.run();
                       }
                   }
                   
                   // The original is renamed only after the loop, so the copies are named from the
                   // unsuffixed base name rather than gaining a second suffix.
                   sessionActivity.setName(sessionActivity.getName() + " (" + aNames[0] + ")");
                   sessionActivity.setProperty("dvt.activity.instance", 0);
                   sessionActivity.setProperty("dvt.activity.name", aNames[0]);
                   
                   ActivityManager.get().onActivityChanged(sessionActivity);
               }
           }
           
           // Every action receives the ID of the first output child, or null when there is none,
           // before it runs.
           String outputID = null;
           
           if (sessionActivity.getOutputChildren().size() > 0)
           {
               Output output = sessionActivity.getOutputChildren().get(0);
               outputID = output.getOutputID();
           }
           
           if (m_actions != null)
           {
               for (IAction action : m_actions)
               {
                   action.setOutputID(outputID);
                   action.run();
               }
           }
           
           // Only an activity added by this task is run and recorded as the result; one already in
           // a session is not rerun.
           if (bWasNotEnabled == true)
           {
               m_activityAdded = sessionActivity;
               sessionActivity.run();
           }
           
           // put back on the activity that was handed in, and on its copy in the session
           if (m_actions != null)
           {
               m_activity.setProperty("dvt.auto.run", bAutoRun);
               sessionActivity.setProperty("dvt.auto.run", bAutoRun);
           }
           
           // Reached only after a successful add; the bail-out above returns before this event.
           ActivityManager.get().onActivitySelected(sessionActivity);
       }
       
       /**
        * Synchronized on this to match the removal in getActivitiesAdded.
        */
       public synchronized void onActivityAdded(IActivity activity)
       {
           m_activitiesAdded.add(activity);
       }
       
       public void onActivityRemoved(IActivity activity)
       {
       }
       
       public void onActivityChanged(IActivity activity)
       {
       }
       
       public void onActivitySelected(IActivity activity)
       {
       }
   }
   
   /**
    * The constructor performs the removal through IRun.Run.syncRun.
    */
   protected class ActivityRemove implements IRun
   {
       private IActivity m_activity;
       
       protected ActivityRemove(IActivity activity)
       {
           m_activity = activity;
           IRun.Run.syncRun(this);
       }
       
       public void run()
       {
           m_activity.removeFromSession();
       }
   }
}
