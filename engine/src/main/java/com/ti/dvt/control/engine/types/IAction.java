/*
 * Contract for a runnable, sortable menu action on a solution statement: target views by name,
 * all-views flag or type, plus label, icon, submenus and an output ID.
 */
package com.ti.dvt.control.engine.types;

import java.util.ArrayList;

public interface IAction extends ISolutionStatement, IRun, Comparable<IAction> {
    public static final String VIEW_TYPE_TABLE = "table";
    public static final String VIEW_TYPE_GRAPH = "graph";
    
    public String getView();
    
    public boolean getAllViews();
    
    public String getType();
    
    public String getText();
    
    public String getIcon();
    
    public ArrayList<IAction> getSubMenus();
    
    public void setOutputID(String outputID);
    
    public String getOutputID();

}
