/*
 * Ant task container that defines a context menu entry for an activity and also serves as the
 * action that entry runs. Nested MenuContext tasks become submenus, and all other nested tasks are
 * kept and performed in order when run() is called. execute() registers the entry with the
 * activity and creates an inner menu object through the control engine and ControlTaskRunner;
 * dispose() tears that object down again. When no submenus were nested, getSubMenus builds view
 * entries for those activity outputs that the dvt.views property lists.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.activities.Output;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.tasks.types.SolutionStatement;
import com.ti.dvt.control.engine.types.ContextMenu;
import com.ti.dvt.control.engine.types.IAction;
import com.ti.dvt.datamodel.ui.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

public class MenuContext extends SolutionStatement implements TaskContainer, IAction {

    private String m_viewName;
    private boolean m_bAllViews = false;
    private String m_viewType;
    private String m_text;
    private String m_icon;
    private String m_paneID;

    /**
     * Nested MenuContext tasks, returned as the submenu list whenever it is non-empty.
     */
    private ArrayList<IAction> m_subMenus = new ArrayList<IAction>();
    /**
     * Inner menu object created by execute and released by dispose; null before execute and after
     * dispose.
     */
    private Object m_contextMenu = null;
    /**
     * Nested tasks other than MenuContext, performed in insertion order by run.
     */
    private ArrayList<Task> m_nestedTasks = new ArrayList<Task>();

    /**
     * Ordering follows the owning activities, so two entries compare by their activities' order.
     */
    public int compareTo(IAction other) {
        return getActivity().compareTo(other.getActivity());
    }
    
    /**
     * @param view ID to show
     */
    public void setView(String view) {
        m_viewName = view;
    }

    /**
     * Get a view name from the menu
     * @return The view name of this menu
     */
    public String getView() {
        return m_viewName;
    }
    
    /*
     * @param bAllViews allow multi-view members
     */
    public void setAllViews(boolean bAllViews) {
        m_bAllViews = bAllViews;
    }

    /**
     *
     * @return whether this member allows multi-view
     */
    public boolean getAllViews() {
        return m_bAllViews;
    }
    
    /**
     * @param type to show
     */
    public void setType(String viewType) {
        this.m_viewType = viewType;
    }

    /**
     *
     * @return view type from menu
     */
    public String getType() {
        return m_viewType;
    }

    public void setText(String text) {
        m_text = text;
    }

    public String getText() {
        return m_text;
    }

    /**
     * @param icon source
     */
    public void setIcon(String icon) {
        m_icon = icon;
    }

    /**
     * @return icon source
     */
    public String getIcon() {
        // A default icon is supplied only when none was set: text ending in " views", such as
        // "Trace views", gives "views.gif", and text exactly "Analyze" gives "analyze.gif"; in any
        // other case the set icon is returned, which may be null.
        if(m_icon == null && 
           (getText() != null) && getText().endsWith(" views") ) {
            return "views.gif";
        } else if(m_icon == null && 
                (getText() != null) && getText().equals("Analyze") ) {
             return "analyze.gif";
         }
        return m_icon;
    }

    /**
     * @param paneID of output
     */
    public void setOutputID(String paneID) {
        m_paneID = paneID;
    }

    /**
     * @return pane id of output
     */
    public String getOutputID() {
        return m_paneID;
    }

    public void add(MenuContext menuTask) {
        m_subMenus.add(menuTask);
    }
    
    /**
     * Nested submenus take precedence. Otherwise, an entry with an analysis feature reference gets
     * a fresh list of view entries built on each call; with neither, the empty nested list is
     * returned.
     */
    public ArrayList<IAction> getSubMenus() {
        if(m_subMenus.size() > 0) {
            return m_subMenus;
        } else if(hasAnalysisFeatureRef()) {
            ArrayList<IAction> menuList = new ArrayList<IAction>();
            String dvtViews = (String) getActivity().getProperty("dvt.views");

            if (dvtViews != null) {
                final List<String> viewNames = new ArrayList<String>(Arrays.asList(dvtViews.split(",")));
                // View entries are built only when dvt.views names at least two views; a single
                // name or a missing property yields an empty list.
                if (!viewNames.isEmpty() && viewNames.size() > 1){
                    ContextMenu viewsMenu = null;
                    List<Output> views = getActivity().getOutputChildren();
                    Iterator<Output> outIter = views.iterator();
                    while(outIter.hasNext()) {
                        Output out = outIter.next();
                        // Only pick deliverables that are in the dvt.views list
                        if(viewNames.contains(out.getName())) {
                            // Each entry shows its view through ViewShow when chosen; a failure is
                            // logged rather than thrown.
                            viewsMenu = new ContextMenu(){
                                public void run() {
                                    com.ti.dvt.control.engine.types.ViewShow viewShow = new com.ti.dvt.control.engine.types.ViewShow();
                                    viewShow.setActivity(getActivity());
                                    viewShow.setAnalysisFeature(getAnalysisFeature());
                                    viewShow.setView(getText()); // Name of view menu item
                                    try {
                                        viewShow.execute();
                                    } catch(Exception ex) {
                                        Logger.error("Error while trying to show " + MenuContext.this.getName() + " Analysis " + getText() + " View.", ex);
                                    }
                                }
                            };
                            viewsMenu.setText(out.getName());
                            viewsMenu.setActivity(getActivity());
                            viewsMenu.setAnalysisFeature(getAnalysisFeature());
                                
                            // Position follows the view's index in dvt.views: with "A,B,C" and
                            // outputs in the order C then A, C has index 2 and is appended to the
                            // empty list, then A has index 0 and is inserted before it, giving A,
                            // C.
                            int idx = viewNames.indexOf(out.getName());
                            // Insert the views so that the order matches the original relative view list
                            if(idx < menuList.size()) {
                                menuList.add(idx, viewsMenu);
                            } else {
                                menuList.add(viewsMenu);
                            }
                        }
                    }
                }
            }
            // Stays empty when there are no view children
            return menuList;
        }
        return m_subMenus;
    }
    
    // TaskContainer implementation *********************************************************************
    public void addTask(Task task) {
        // Ant calls this for each nested task; MenuContext children become submenus and the rest
        // are kept for run.
        if (task instanceof MenuContext) {
            add((MenuContext) task);
        } else {
            m_nestedTasks.add(task);
        }
    }
    /**
     * Same routing as addTask, for tasks added through this method.
     */
    public void add(Task task) {
        if (task instanceof MenuContext) {
            add((MenuContext) task);
        } else {
            m_nestedTasks.add(task);
        }
    }
    //***************************************************************************************************

    public void execute() throws BuildException {

        // Register this action with the activity before creating the inner task
        getActivity().addAction(this);

        // Create inner task
        m_contextMenu = ControlEngine.get().getNewConfigDialog(IAction.class.getName());
        
        // Hands the inner object to ControlTaskRunner together with this task as the IAction
        // implementation.
        ControlTaskRunner.execute(this, m_contextMenu, IAction.class, this);
    }

    /**
     * Disposes the inner action, if one was created.
     */
    public void dispose() throws BuildException {
        // Only an inner object created by execute is disposed; clearing the field afterwards makes
        // a second dispose do nothing.
        if(m_contextMenu != null) {
            ControlTaskRunner.execute(this, "dispose", m_contextMenu, IAction.class, this);
            m_contextMenu = null;
        }
    }
    
    public void run() 
    throws BuildException {
        Throwable exception = null;
        // Saved so the finally block can restore the caller's class loader.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // A nested task may point "dvt.activity" at a clone; the activity is back when they end.
        Object activity = getProject().getReference("dvt.activity");
        try {
            // Nested tasks run with this class's loader as the thread's context class loader.
            Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
            // Start and finish events bracket the nested tasks, so build listeners see each menu
            // run as one build and receive any BuildException through fireBuildFinished.
            getProject().fireBuildStarted();
            // The loop stops at the first failing task, and the tasks after it are skipped.
            for (Task child : m_nestedTasks) {
                child.perform();
            }
        } catch (BuildException be) {
            // Reported through fireBuildFinished, not rethrown
            exception = be;
        } catch (RuntimeException re) {
            // Runtime exceptions and errors are recorded for the finish event and then rethrown.
            exception = re;
            throw re;
        } catch (Error err) {
            exception = err;
            throw err;
        } finally {
            getProject().fireBuildFinished(exception);
            // Restores the saved dvt.activity reference even when a nested task fails.
            getProject().addReference("dvt.activity", activity);
            Thread.currentThread().setContextClassLoader(cl);
        }
    }
}
