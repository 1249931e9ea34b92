/*
 * Single-method contract for objects that do their work when executed and may throw.
 */
package com.ti.dvt.control.engine.types;

public interface IExecute {
    
    public void execute() throws Exception;
    
}
