/*
 * Executable statement naming a view and whether it is shown.
 */
package com.ti.dvt.control.engine.types;

public interface IView extends ISolutionStatement, IExecute {
    
    public String getView();
    
    public boolean getShow();
    
}
