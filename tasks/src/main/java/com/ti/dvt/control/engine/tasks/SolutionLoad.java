package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.Statement;
import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.datamodel.solution.SolutionManager;

import java.io.File;

import org.apache.tools.ant.BuildException;

/**
 * 
 * Use this task to open a DVT solution
 * 
 * <p> You provide the filename using name attribute
 * or inheriting the Statement class. This can either be
 * a full path, or a relative path (in which case, the
 * project base directory will be used).  If the solution
 * is already open, it is made the active solution.
 * <p>
 *
 */
public class SolutionLoad extends Statement {

	/**
	 * Force flag set by the force attribute
	 */
	boolean m_force = false;
	Solution m_solution;
	

	public SolutionLoad() {
	}

	/**
	 * @param force The force to set.
	 */
	public void setForce(boolean force) {
		m_force = force;
	}

	/**
	 * @return Returns the solution.
	 */
	public Solution getSolution() {
		return m_solution;
	}

	/**
	 * Execute this solution load
	 */
	public void execute() throws BuildException {
        // A name containing no ":" and not starting with the separator is resolved against the
        // project base dir. For example, base "/work" and "s/demo.x" give "/work/s/demo.x".
        if((getName().indexOf(":")==-1)&&(!getName().startsWith(File.separator))) {
            setName(this.getProject().getBaseDir() + File.separator + getName());
        }
	    boolean bSolutionAlreadyLoaded = false;
	    if(SolutionManager.getDefault().canOpenMultiSolution()) {
	        String solFn = getName();
	        // Only the bare file name without its extension is used for the lookup, so
	        // "/work/s/demo.x" becomes "demo" and "/work/s/demo" stays "demo".
	        if(getName().indexOf(File.separatorChar) >= 0) {
	            solFn = solFn.substring(solFn.lastIndexOf(File.separatorChar)+1);
	            int dot = solFn.lastIndexOf('.');
	            if(dot > 0)
	                solFn = solFn.substring(0, dot);
	        }
	        int index = SolutionManager.getDefault().findSolution(solFn);
	        // An already open solution is made active instead of being opened again.
	        if (index >= 0) {
	            bSolutionAlreadyLoaded = true;
	            SolutionManager.getDefault().setActiveSolIndex(index);
	            m_solution = SolutionManager.getDefault().getActiveSolution();                   
	        }
	    }
	    if (!bSolutionAlreadyLoaded) {
	         // openSolution returning null is treated as a failed load.
	         m_solution = SolutionManager.getDefault().openSolution(getName());
	        
	         // Check to see if solution was actually loaded
	         if (m_solution == null) {
	             throw new BuildException("Failed to load solution: " + getName());
	         }
	    }
	}
}
