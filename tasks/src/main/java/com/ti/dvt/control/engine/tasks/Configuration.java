/*
 * Ant task that builds a Configure widget from the nested widgets collected by ConfigureStatus and
 * registers it, with this task as its run callback, on the current activity.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.types.ConfigWidget;

import org.apache.tools.ant.BuildException;

public class Configuration extends ConfigureStatus {
private com.ti.dvt.control.engine.types.Configure 		m_configure;


/**
 * Get the underlying widget
 * @return the underlying configuration widget
 */
public ConfigWidget getWidget() {
	return m_configure;
}


public void execute() throws BuildException {

	m_configure = new com.ti.dvt.control.engine.types.Configure();
		
	super.execute();
		
	m_configure.addWidgets(getConfigWidgets());
	m_configure.addRun(this);
	
	getActivity().addConfigure(m_configure);
	
}

}
