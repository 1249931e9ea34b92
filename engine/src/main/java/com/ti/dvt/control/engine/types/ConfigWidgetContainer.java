/*
 * Adds a child list and a column count (three by default) to ConfigWidget; added children get this
 * container as parent, and the highlight override keeps the container lit while any child is still
 * lit.
 */
package com.ti.dvt.control.engine.types;

import java.util.ArrayList;

public abstract class ConfigWidgetContainer extends ConfigWidget {
    private int m_nColumns = 3;
    private ArrayList<ConfigWidget> m_widgets = new ArrayList<ConfigWidget>();
    
    public ConfigWidgetContainer() {}
    
    public ConfigWidgetContainer(String text) {
        super(text);
    }
    
    public void setNumColumns(int nColumns) {
        m_nColumns = nColumns;
    }
    
    public int getNumColumns() {
        return m_nColumns;
    }
    
    public ArrayList<ConfigWidget> getWidgets() {
        return m_widgets;
    }
    
    public void addWidget(ConfigWidget widget) {
        widget.setParent(this);
        m_widgets.add(widget);
    }
    
    public void removeWidget(ConfigWidget widget) {
        m_widgets.remove(widget);
    }
    
    @Override
    public void setHighlight(boolean bHighlight) {
        // Example: two children are lit and one is cleared; its call arrives here with false, the
        // loop finds the other child still true, so the container stays lit and passes true
        // upward.
        if (!bHighlight) {
            for (ConfigWidget widget : getWidgets()) {
                if (widget.getHighlight()) {
                    super.setHighlight(true);
                    return;
                }
            }
            super.setHighlight(false);
        } else {
            super.setHighlight(true);
        }
    }
    
}
