/*
 * Resolves an Ant statement's refid into the DVT object it points at: a loaded solution and its
 * data model, a data provider, an analysis feature, or a session. Each has…Ref check tests the
 * type of the object cached by Statement.getRefObj. Each getter runs its check first and throws a
 * BuildException when the reference is missing, of another type, or yields null.
 */
package com.ti.dvt.control.engine.tasks.types;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.tasks.AnalysisfeatureAdd;
import com.ti.dvt.control.engine.tasks.DataproviderAdd;
import com.ti.dvt.control.engine.tasks.SolutionLoad;
import com.ti.dvt.control.engine.types.ISolutionStatement;
import com.ti.dvt.datamodel.core.DataModel;
import com.ti.dvt.datamodel.solution.Solution;

import org.apache.tools.ant.BuildException;

public abstract class SolutionStatement extends Statement implements ISolutionStatement {

	public boolean hasSolutionRef() {
		Object obj = getRefObj();
		boolean hasRef = false;
		if (obj!=null) {
			hasRef = obj instanceof SolutionLoad;
		}
		return hasRef;
	}

	/**
	 * Matches the lookup order of Statement.getSession, so a true result means getSession will
	 * find a non-null project or refid object.
	 */
	public boolean hasSessionRef() {
		Object obj = getRefObj();
		boolean hasRef = false;
		if (obj!=null) {
			hasRef = obj instanceof AnalysisSession;
		}
		if (!hasRef) {
			// fall back to the session registered in the project
			hasRef = getProject().getReference("dvt.session")!=null;
		}
		return hasRef;
	}

	public boolean hasDataProviderRef() {
		Object obj = getRefObj();
		boolean hasRef = false;
		if (obj!=null) {
			hasRef = obj instanceof DataproviderAdd;
		}
		return hasRef;
	}

	/**
	 * A DataproviderAdd also counts, so a data-provider refid satisfies analysis-feature
	 * statements.
	 */
	public boolean hasAnalysisFeatureRef() {
		Object obj = getRefObj();
		boolean hasRef = false;
		if (obj!=null) {
			hasRef = obj instanceof AnalysisfeatureAdd;
			if (!hasRef) {
				hasRef = obj instanceof DataproviderAdd;
			}
		}
		return hasRef;
	}

	public Solution getSolution() throws BuildException {
		Solution solution = null;
		if (hasSolutionRef()) {
			SolutionLoad refObj = (SolutionLoad) getRefObj();
			solution = refObj.getSolution();
			if (solution==null)
				throw new BuildException("Solution reference: " + super.getRefid().getRefId() + " not found.");
		} else {
			throw new BuildException("Solution reference not specified.",getLocation());
		}
		return solution;
	}

	public DataModel getDataModel() throws BuildException {
		// getSolution throws rather than returning null, so solution can be dereferenced directly.
		Solution solution = getSolution();
		DataModel datamodel = solution.getDataModel();
		if (datamodel==null) {
			String refid = super.getRefid().getRefId();
			throw new BuildException("Solution reference: " + refid + " datamodel not found.");
		}
		return datamodel;
	}

	public AnalysisFeature getDataProvider() throws BuildException {
		AnalysisFeature analysisfeature = null;
		if (hasDataProviderRef()) {
			analysisfeature = ((DataproviderAdd)getRefObj()).getDataProvider();
			if (analysisfeature==null) {
				throw new BuildException("Data Provider reference: " + super.getRefid().getRefId() + " not found.");
			}
		} else {
			throw new BuildException("Data Provider reference not specified.",getLocation());
		}
		return analysisfeature;
	}

	public AnalysisFeature getAnalysisFeature() throws BuildException {
		AnalysisFeature analysisfeature = null;
		if (hasAnalysisFeatureRef()) {
			// Both accepted types are told apart here, so each is read through its own getter; a
			// DataproviderAdd yields its data provider as the feature.
			if (hasDataProviderRef()) {
				analysisfeature = ((DataproviderAdd)getRefObj()).getDataProvider();
			} else {
				analysisfeature = ((AnalysisfeatureAdd)getRefObj()).getAnalysisFeature();
			}
			if (analysisfeature==null) {
				throw new BuildException("Analysis Feature reference: " + super.getRefid().getRefId() + " not found.");
			}
		} else {
			throw new BuildException("Analysis Feature reference not specified.",getLocation());
		}
		return analysisfeature;
	}
}
