/*
 * Ant task that runs a message widget with a title and optional buttons, then stores the widget's
 * result in the property named by the task id. The property is removed before the widget runs and
 * is set again only when the result is non-null.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.ConfigStatement;
import com.ti.dvt.control.engine.types.ConfigWidget;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;

public class ConfigMessage extends ConfigStatement {

	private com.ti.dvt.control.engine.types.ConfigMessage 		m_configMessage;
	private String			m_title;
	private String			m_buttons[];
	
	public ConfigMessage() {
		super();
	}
	
	public ConfigWidget getWidget() {
		return m_configMessage;
	}
	
	public void setTitle(String title) {
		m_title = title;
	}
	
	public void setButtons(String buttons) {
		// A value such as "Yes,No" gives two buttons, Yes and No; spaces around commas stay in the
		// labels.
		m_buttons = buttons.split(",");
	}

	public void execute() throws BuildException {	
		
		ControlTaskRunner.removeProperty(getProject(), getId());
		m_configMessage = new com.ti.dvt.control.engine.types.ConfigMessage();
		
		super.execute();	
		m_configMessage.setTitle(m_title);
		// Without a buttons attribute the widget keeps its default "OK".
		if (m_buttons != null)
			m_configMessage.setButtons(m_buttons);
		
		try {
			m_configMessage.execute();
		}
		
		catch (Exception e) {
			ControlTaskRunner.handleException(this, e);
		}
		
		applyProperties();
	}
	
	protected void applyProperties() {
		if (m_configMessage.getResult() != null) {
			getProject().setProperty(getId(), m_configMessage.getResult());
		}
	}
}
