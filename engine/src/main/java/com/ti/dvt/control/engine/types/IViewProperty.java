/*
 * Executable statement that sets or reads a named view property, with processValue receiving a
 * read value.
 */
package com.ti.dvt.control.engine.types;

public interface IViewProperty extends ISolutionStatement, IExecute {
    
    public String getView();
    
    public String getName();
    
    public Object getValue();
    
    public void processValue(Object value);
    
    public void execute() throws Exception;
    
}
