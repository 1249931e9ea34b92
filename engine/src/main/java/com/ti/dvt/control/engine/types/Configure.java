/*
 * Runnable configuration panel with its own list of child widgets; it becomes their parent, so
 * child highlights propagate to it.
 */
package com.ti.dvt.control.engine.types;

import java.util.ArrayList;

public class Configure extends ConfigWidgetRun {
    private ArrayList<ConfigWidget> m_widgets = new ArrayList<ConfigWidget>();
    
    public Configure() {}
    
    public Configure(String title) {
        super(title);
    }
    
    public ArrayList<ConfigWidget> getWidgets() {
        return m_widgets;
    }
    
    public void addWidget(ConfigWidget configWidget) {
        // A null entry is added without a parent, whereas addWidgets dereferences every entry and
        // so needs them all non-null.
        if (configWidget != null)
            configWidget.setParent(this);
        m_widgets.add(configWidget);
    }
    
    public void addWidgets(ArrayList<ConfigWidget> configWidgets) {
        for (ConfigWidget widget : configWidgets) {
            widget.setParent(this);
            m_widgets.add(widget);
        }
    }
    
}
