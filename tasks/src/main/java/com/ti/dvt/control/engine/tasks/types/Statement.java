package com.ti.dvt.control.engine.tasks.types;

import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.IActivity;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Reference;

/**
 * This class defines root common properties associated with a statement.
 * <p>
 * <H3>Design</H3>
 * <p>
 * The generic statement has a name and a reference to an object.<br>
 * The type of object referenced will depend on the statement type.
 */
public abstract class Statement extends Task {

	private String m_name = null;
	private Reference m_ref = null;
	private Object m_refObj = null;

	/**
	 * Sets the name of the statement.
	 * 
	 * @param name
	 *            name of the Task as defined in the Ant Script
	 */
	public void setName(String name) {
		m_name = name;
	}

	/**
	 * Returns the name of the statement.
	 * 
	 * @return name
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Sets reference
	 * 
	 * @param ref
	 *            Reference
	 */
	public void setRefid(Reference ref) {
		m_ref = ref;
	}

	/**
	 * Returns the reference
	 * 
	 * @return m_ref Reference
	 */
	public Reference getRefid() {
		return m_ref;
	}

	/**
	 * Returns the actual object referenced.
	 * 
	 * @return m_refObj Object
	 */
	public Object getRefObj() {
		// Only a non-null result is cached, so an unresolved refid is retried on each call. Once
		// it resolves, a later setRefid no longer changes the result.
		if (m_refObj == null) {
			m_refObj = getRefObj(m_ref);
		}
		return m_refObj;
	}

	/**
	 * Utility method to return the referenced object.
	 * <p>
	 * 
	 * @param ref
	 *            Reference
	 * @return refObj Object
	 */
	public Object getRefObj(Reference ref) {
		Object refObj = null;
		if (ref != null) {
			// An unresolved id comes back as null, and callers then raise their own "not
			// specified" or "not found" error.
			try {
				refObj = ref.getReferencedObject();
			} catch (BuildException e) {
				// object was not found so return null
			}
		}
		return refObj;
	}

	/**
	 * Returns the AnalysisSession associated with this task.<br>
	 * The session is first looked for in the task's Reference object.<br>
	 * Otherwise it is retrieved from the project reference "dvt.session".<br>
	 * If no session is found it will throw an exception.<br>
	 * 
	 * @return AnalysisSession
	 */
	public AnalysisSession getSession() throws BuildException {
		AnalysisSession session = null;
		Object refObj = getRefObj();
		if (refObj != null && refObj instanceof AnalysisSession) {
			session = (AnalysisSession) getRefObj();
		} else {
			// The project reference "dvt.session" must hold an AnalysisSession, or this cast
			// throws ClassCastException.
			session = (AnalysisSession) getProject().getReference("dvt.session");
		}
		// Reached only when neither the refid nor the project supplies a session.
		if (session == null) {
			throw new BuildException("Session reference not found.");
		}
		return session;
	}

	/**
	 * Returns the IActivity associated with this task.<br>
	 * The activity is first looked for in the task's Reference object.<br>
	 * Otherwise it is retrieved from the project reference "dvt.activity".<br>
	 * If no activity is found it will throw an exception.<br>
	 * 
	 * @return IActivity
	 */
	public IActivity getActivity() throws BuildException {
		IActivity activity = null;
		Object refObj = getRefObj();
		if (refObj != null && refObj instanceof IActivity) {
			activity = (IActivity) getRefObj();
		} else {
			// As in getSession, "dvt.activity" must hold an IActivity for this cast to succeed.
			activity = (IActivity) getProject().getReference("dvt.activity");
		}
		if (activity == null) {
			throw new BuildException("Activity reference not found.");
		}
		return activity;
	}
}
