/*
 * Widget that runs attached actions, either plain Runnables or IRun objects. Once any Runnable is
 * added, run executes only the Runnables, in the caller's thread; otherwise it hands the IRun list
 * to IRun.Run on a new thread without waiting. syncRun and syncInThreadRun use the IRun list
 * alone.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

import java.util.ArrayList;

public abstract class ConfigWidgetRun extends ConfigWidget implements IRun {
    private ArrayList<IRun> m_nestedRuns = new ArrayList<IRun>();
    /**
     * Stays null until the first Runnable is added; null is what sends run to the IRun path.
     */
    private ArrayList<Runnable> m_nestedRunnables = null;
    
    public ConfigWidgetRun() {}
    
    public ConfigWidgetRun(String text) {
        super(text);
    }
    
    public ConfigWidgetRun(String text, String icon_path) {
        super(text, icon_path);
    }
    
    public void addRun(Runnable runnable) {
        if (m_nestedRunnables == null)
            m_nestedRunnables = new ArrayList<Runnable>();

        m_nestedRunnables.add(runnable);
    }
    
    public void addRun(IRun nestedRun) {
        m_nestedRuns.add(nestedRun);
    }
    
    @Override
    public void run() {
        if (m_nestedRunnables != null) {
            // As in IRun.Run, one failure is reported and does not stop the rest.
            for (int i = 0; i < m_nestedRunnables.size(); i++) {
                try {
                    m_nestedRunnables.get(i).run();
                } catch (Exception e) {
                    ControlEngine.handleException("Error during DVT action", e);
                }
            }
            return;
        }
        Run.run(m_nestedRuns);
    }

    public void syncRun() {
        Run.syncRun(m_nestedRuns);
    }

    public void syncInThreadRun() {
        Run.syncInThreadRun(m_nestedRuns);
    }

}
