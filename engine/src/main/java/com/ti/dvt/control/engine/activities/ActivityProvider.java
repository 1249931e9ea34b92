/*
 * Base for activity providers that keep a sorted set of top-level activities, each owning a tree
 * of children and actions. The set is replaced by an edited copy on each top-level change, so a
 * set already handed out by getActivities is never changed afterwards. Adding an activity climbs
 * to its root; a root named like an existing activity has its children merged into that one
 * instead of being stored. ActivityManager is notified only when a root enters or leaves the set.
 */
package com.ti.dvt.control.engine.activities;

import com.ti.dvt.control.engine.types.IAction;

import java.util.ArrayList;
import java.util.TreeSet;

public abstract class ActivityProvider implements IActivityProvider
{
   private TreeSet<IActivity> m_activities = new TreeSet<IActivity>();

    /**
     * Returns the field itself, but since changes swap in a new set, callers hold a snapshot.
     */
    @Override
    public TreeSet<IActivity> getActivities()
    {
        return m_activities;
    }
    
    /**
     * Collects the activity's own actions, then its activity children's actions depth-first, with
     * no duplicate removal.
     */
    protected ArrayList<IAction> getActions(IActivity activity)
    {
        ArrayList<IAction> actions = new ArrayList<IAction>();
        
        actions.addAll(activity.getActions());
        
        for (IActivity child : activity.getActivityChildren())
            actions.addAll(getActions(child));
        
        return actions;
    }
    
    @Override
    public ArrayList<IAction> getActions()
    {
        ArrayList<IAction> actions = new ArrayList<IAction>();
        
        for (IActivity activity : m_activities)
            actions.addAll(getActions(activity));
        
        return actions;
    }
    
    public IActivity findActivity(String name)
    {
        for (IActivity activity : m_activities)
        {
            IActivity foundActivity = activity.findActivity(name);
            
            if (foundActivity != null)
                return foundActivity;
        }
        
        return null;
    }
   
   /**
    * A child sets this provider as its owner and recurses to its parent, so only roots are stored.
    * A root whose name matches an existing activity (found anywhere by findActivity) hands its
    * children, re-owned, to that activity and is neither stored nor announced; otherwise it is
    * stored and announced.
    */
   public synchronized void addActivity(IActivity activity)
   {
      IActivity parent = activity.getParent();
      if (parent != null)
      {
          // Reassign parent since we are adding children
         ((Activity)activity).setParentActivityProvider(this);
          // If this activity has a parent make sure to add the parent
          // since it will add all it's children
          addActivity(parent);
      }
      else if (m_activities.contains(activity) == false)
      {
         IActivity parentActivity = findActivity(activity.getName());
         
         if (parentActivity != null)
         {
            for (IActivity child : activity.getChildren())
               ((Activity)child).setParentActivityProvider(this);

            parentActivity.addChildren(activity.getChildren());
         }
         else
         {
             // Reassign parent since we are adding children
            ((Activity)activity).setParentActivityProvider(this);
            
             TreeSet<IActivity> activities = new TreeSet<IActivity>(m_activities);
             activities.add(activity);
             
             m_activities = activities;
             
             // Notify activity manager of the added activity
             ActivityManager.get().onActivityAdded(activity);
         }
      }
   }
   
   /**
    * A root is removed and announced; otherwise each root is asked to drop it as a child, without
    * a notification from here.
    */
   public synchronized void removeActivity(IActivity activity)
   {
      if (m_activities.contains(activity) == false)
      {
         // See if the child activity exists on the parent
         for (IActivity parentActivity : m_activities)
         {
            if (parentActivity != activity)
               parentActivity.removeChild(activity);
         }
      }
      else
      {
         TreeSet<IActivity> activities = new TreeSet<IActivity>(m_activities);
         activities.remove(activity);
         m_activities = activities;
             
         // Notify activity manager of the removed activity
         ActivityManager.get().onActivityRemoved(activity);
      }
   }
}
