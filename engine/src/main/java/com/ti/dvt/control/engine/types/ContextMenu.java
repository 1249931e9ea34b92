/*
 * Context-menu action that names its target views (by name, by type, or all views), its label,
 * icon, output ID and nested submenus. execute registers the menu with its activity, then builds a
 * dialog object through ControlEngine keyed by IAction's class name and hands it this menu;
 * dispose releases that dialog. Menus sort by their activities, and running one as an IRun does
 * nothing.
 */
package com.ti.dvt.control.engine.types;

import com.ti.dvt.control.engine.core.ControlEngine;

import java.util.ArrayList;

public class ContextMenu extends SolutionStatement implements IAction {
    private String m_viewName;
    private boolean m_bAllViews = false;
    private String m_viewType;
    private String m_text;
    private String m_icon;
    private String m_outputID;
    private ArrayList<IAction> m_subMenus = new ArrayList<IAction>();
    private Object m_contextMenu;
    
    @Override
    public int compareTo(IAction action) {
        // Only the activities are compared, so text and view settings play no part in ordering.
        return getActivity().compareTo(action.getActivity());
    }
    
    public void setView(String viewName) {
        m_viewName = viewName;
    }
    
    @Override
    public String getView() {
        return m_viewName;
    }
    
    public void setAllViews(boolean bAllViews) {
        m_bAllViews = bAllViews;
    }
    
    @Override
    public boolean getAllViews() {
        return m_bAllViews;
    }
    
    public void setType(String viewType) {
        m_viewType = viewType;
    }
    
    @Override
    public String getType() {
        return m_viewType;
    }
    
    public void setText(String text) {
        m_text = text;
    }
    
    @Override
    public String getText() {
        return m_text;
    }
    
    public void setIcon(String icon) {
        m_icon = icon;
    }
    
    @Override
    public String getIcon() {
        return m_icon;
    }
    
    @Override
    public void setOutputID(String outputID) {
        m_outputID = outputID;
    }
    
    @Override
    public String getOutputID() {
        return m_outputID;
    }
    
    public void add(IAction contextMenu) {
        m_subMenus.add(contextMenu);
    }
    
    public void add(ArrayList<IAction> contextMenu) {
        m_subMenus.addAll(contextMenu);
    }
    
    @Override
    public ArrayList<IAction> getSubMenus() {
        return m_subMenus;
    }
    
    public void execute() throws Exception {
        getActivity().addAction(this);
        // Each call makes a new dialog and replaces the stored one, so dispose reaches only the
        // latest.
        m_contextMenu = ControlEngine.get().getNewConfigDialog(IAction.class.getName());
        ControlEngine.execute(m_contextMenu, IAction.class, this);
    }
    
    public void dispose() throws Exception {
        if (m_contextMenu != null) {
            ControlEngine.execute("dispose", m_contextMenu, IAction.class, this);
            // Cleared so a second dispose does nothing.
            m_contextMenu = null;
        }
    }
    
    @Override
    public void run() {}
    
}
