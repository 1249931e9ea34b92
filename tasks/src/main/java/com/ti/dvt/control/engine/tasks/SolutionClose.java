/*
 * Ant task that closes the solution this statement refers to by calling that solution's close().
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.SolutionStatement;
import com.ti.dvt.datamodel.solution.Solution;

import org.apache.tools.ant.BuildException;

/**
 * Close a solution.
 */
public class SolutionClose extends SolutionStatement {

    public SolutionClose() {
    }

   
    public void execute() throws BuildException {
    	Solution solution = getSolution();
    	solution.close();
    }
}
