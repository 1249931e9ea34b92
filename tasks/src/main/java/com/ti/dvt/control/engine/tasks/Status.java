/*
 * Builds a status entry for the current activity from the widgets nested in a status element.
 * Referencing widgets push their text, icon and description onto the widget they point at and
 * report the activity as changed; other widgets go into a fresh status, attached to the activity
 * only when it holds at least one widget.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.types.ConfigWidget;

import org.apache.tools.ant.BuildException;

/**
 * Task class that corresponds to the run <status/> element.
 * 
 */
public class Status extends ConfigureStatus
{
    private com.ti.dvt.control.engine.types.Status m_status;
    /**
     * Returns null until execute has run.
     */
    public ConfigWidget getWidget()                 {return m_status;}   

    /**
     * <statement>
     *   <st:status>
     *     [other run specific elements]
     *   </st:status>
     * </statement>
     */
    public void execute() throws BuildException
    {
        m_status = new com.ti.dvt.control.engine.types.Status();
        super.execute();
        
        // add out types to run only if valid
        for(com.ti.dvt.control.engine.tasks.types.ConfigWidget widget : getWidgets())
        {
            if(widget.isReference())
            {
                com.ti.dvt.control.engine.tasks.types.ConfigWidget referredWidget =
                        (com.ti.dvt.control.engine.tasks.types.ConfigWidget)widget.getRefObj();

                referredWidget.setText(widget.getText());
                referredWidget.setIcon(widget.getIcon());
                referredWidget.setDescription(widget.getDescription());
                ActivityManager.get().onActivityChanged(getActivity());
            }
            else
                m_status.addWidget(widget.getWidget());
        }

        m_status.addRun(this);
        // A status made only of referencing widgets stays empty and is not added to the activity.
        if(!m_status.getWidgets().isEmpty())
            getActivity().addStatus(m_status);
    }
}
