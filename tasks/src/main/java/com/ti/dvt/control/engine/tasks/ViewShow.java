package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.tasks.types.SolutionStatement;
import com.ti.dvt.control.engine.types.IView;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task class that corresponds to the view element.
 */
public class ViewShow extends SolutionStatement implements IView
{
    private String  m_viewName;
    /**
     * The view is shown unless show="false" is given.
     */
    private boolean m_bShow     = true;

    /**
     * Sets the view.
     *
     * @param viewName the view
     */
    public void setView(String viewName)                    {m_viewName  = viewName;}

    /**
     * Get the view.
     *
     * @return the view
     */
    public String getView()                                 {return m_viewName;}

    /**
     * Sets the show flag.
     *
     * @param bShow whether to show view
     */
    public void setShow(boolean bShow)                      {m_bShow    = bShow;}

    /**
     * Gets the show flag.
     *
     * @return whether to show view
     */
    public boolean getShow()                                {return (m_bShow);}

    /**
     * <view show="true|false">
     * </view>
     */
    public void execute() throws BuildException
    {
        // create the instance
        Object obj = ControlEngine.get().getNewConfigDialog(IView.class.getName());
        // The dialog object is passed uncast together with IView.class. This task serves both as
        // the running Ant task and as the IView implementation.
        ControlTaskRunner.execute((Task)this, obj, IView.class, (Object)this);
    }
}
