package com.ti.dvt.control.engine.tasks.types;

import com.ti.dvt.control.engine.types.IRun;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

/**
 * Base data type class for config widgets that run nested tasks.
 * 
 */
public abstract class ConfigWidgetRun extends ConfigWidget implements TaskContainer, IRun
{
    /**
     * Tasks run in the order they were added by addTask or add.
     */
    private ArrayList<Task>                 m_nestedTasks;

    /**
     * Instantiates a new widget run.
     */
    public ConfigWidgetRun()
    {
        m_nestedTasks = new ArrayList<Task>();
    }

    /**
     * Adds the task.
     *
     * @param nestedTask the nested task
     */
    public void addTask(Task nestedTask)
    {
        // Required by TaskContainer.
        m_nestedTasks.add(nestedTask);
    }

    /**
     * Adds the task.
     *
     * @param nestedTask the nested task
     */
    public void add(Task nestedTask)
    {
        // Same effect as addTask; it also lets a task be nested through Ant's add introspection.
        m_nestedTasks.add(nestedTask);
    }
    
    /**
     * Runs the tasks in this class. A build exception from a task
     * is reported to the build listeners but not rethrown.
     */
    public void run() throws BuildException
    {
        // With no nested tasks no build events are fired at all.
        if(m_nestedTasks.size() > 0)
        {
            // save classloader context
            // this allows dynamic loading of classes
            Throwable errorThrown = null;
            // The caller's context class loader is saved here and restored in finally, so classes
            // loaded by the tasks resolve through this plugin's loader.
            ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
            try
            {
                Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
                // The tasks are wrapped in build started and finished events so listeners see them
                // as a build.
                getProject().fireBuildStarted();
                // The first failing task stops the rest.
                for(Iterator<Task> it = m_nestedTasks.iterator(); it.hasNext();)
                {
                    Task task = it.next();
                    task.perform();
                }
            }
            catch (BuildException exc)
            {
                // A BuildException is passed to the listeners but not rethrown, so run returns
                // normally.
                errorThrown = exc;
            }
            catch (RuntimeException exc)
            {
                // Runtime exceptions and Errors are reported, then rethrown.
                errorThrown = exc;
                throw exc;
            }
            catch (Error err)
            {
                errorThrown = err;
                throw err;
            }
            finally
            {
                // Called on every path; errorThrown is null when all tasks succeed.
                getProject().fireBuildFinished(errorThrown);
                Thread.currentThread().setContextClassLoader(previousLoader);
            }
        }
    }
}
