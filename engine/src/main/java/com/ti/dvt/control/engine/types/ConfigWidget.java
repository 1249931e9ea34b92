/*
 * Base model for a configuration UI element: label, icon, tooltip, colours, visibility, enabled,
 * removed and checked flags, column spanning and a highlight state, plus a parent link that
 * containers set when the widget is added. Setters store values as given, except that both colour
 * setters uppercase their argument. Setting the highlight walks up the parent chain, so a change
 * on a leaf reaches every ancestor.
 */
package com.ti.dvt.control.engine.types;

public abstract class ConfigWidget {
    private boolean m_bSelection = false;
    private ConfigWidget m_parent;
    private String m_text;
    private boolean m_bEnabled = true;
    private String m_icon;
    private boolean m_bVisible = true;
    private boolean m_bRemoved = false;
    private boolean m_bSpanAllColumns = false;
    /**
     * Read together with m_bSpanAllColumns; a new widget spans one column and not all of them.
     */
    private int m_nSpanColumns = 1;
    private String m_toolTipText;
    private boolean m_bHighlight = false;
    private String m_colour = null;
    /**
     * Starts as uppercase "RED", the same form setHighlightColour stores.
     */
    private String m_highlightColour = "RED";
    
    public ConfigWidget() {}
    
    public ConfigWidget(String text) {
        setText(text);
    }
    
    public ConfigWidget(String text, String icon_path) {
        setText(text);
        setIcon(icon_path);
    }
    
    /**
     * Protected, so only subclasses and this package set it; ConfigWidgetContainer and Configure
     * set it in their addWidget methods.
     */
    protected void setParent(ConfigWidget parent) {
        m_parent = parent;
    }
    
    public ConfigWidget getParent() {
        return m_parent;
    }
    
    public void setText(String value) {
        m_text = value;
    }
    
    public String getText() {
        return m_text;
    }
    
    public void setIcon(String icon_path) {
        m_icon = icon_path;
    }
    
    public String getIcon() {
        return m_icon;
    }
    
    public void setColour(String colour) {
        // The argument must not be null because it is uppercased here; "blue" is stored as "BLUE".
        m_colour = colour.toUpperCase();
    }
    
    public String getColour() {
        return m_colour;
    }
    
    public void setVisible(boolean bVisible) {
        m_bVisible = bVisible;
    }
    
    public boolean getVisible() {
        return m_bVisible;
    }
    
    public void setEnabled(boolean bEnabled) {
        m_bEnabled = bEnabled;
    }
    
    public boolean getEnabled() {
        return m_bEnabled;
    }
    
    public void setRemoved(boolean bRemoved) {
        m_bRemoved = bRemoved;
    }
    
    public boolean getRemoved() {
        return m_bRemoved;
    }
    
    public void setSpanAllColumns(boolean bSpanAllColumns) {
        m_bSpanAllColumns = bSpanAllColumns;
    }
    
    public boolean getSpanAllColumns() {
        return m_bSpanAllColumns;
    }
    
    public void setSpanColumns(int nSpanColumns) {
        m_nSpanColumns = nSpanColumns;
    }
    
    public int getSpanColumns() {
        return m_nSpanColumns;
    }
    
    public void setCheck(boolean bSelection) {
        m_bSelection = bSelection;
    }
    
    public boolean getCheck() {
        return m_bSelection;
    }
    
    public void setToolTipText(String toolTipText) {
        m_toolTipText = toolTipText;
    }
    
    public String getToolTipText() {
        return m_toolTipText;
    }
    
    /**
     * The flag is stored before the parent is told, so a container's override already sees this
     * widget's new value when it scans its children; each ancestor then passes its own result
     * further up.
     */
    public void setHighlight(boolean bHighlight) {
        m_bHighlight = bHighlight;
        if (getParent() != null)
            getParent().setHighlight(bHighlight);
    }
    
    public boolean getHighlight() {
        return m_bHighlight;
    }
    
    public void setHighlightColour(String colour) {
        m_highlightColour = colour.toUpperCase();
    }
    
    public String getHighlightColour() {
        return m_highlightColour;
    }
    
}
