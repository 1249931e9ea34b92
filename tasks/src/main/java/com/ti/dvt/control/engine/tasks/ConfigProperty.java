/*
 * Ant task that runs a debug-server property dialog and, on finish, writes the values of its
 * nested label, edit, check, combo and file items into project properties. The create methods
 * build each item and record it in m_items in declaration order. execute removes the task's own
 * property and runs the dialog widget. applyProperties then sets the task id to "true" and writes
 * one property for each non-label item, keyed by that item's id.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.ConfigCheck;
import com.ti.dvt.control.engine.tasks.types.ConfigCombo;
import com.ti.dvt.control.engine.tasks.types.ConfigEdit;
import com.ti.dvt.control.engine.tasks.types.ConfigLabel;
import com.ti.dvt.control.engine.tasks.types.ConfigStatement;
import com.ti.dvt.control.engine.tasks.types.ConfigWidget;
import com.ti.dvt.control.engine.types.ConfigDebugServerProperty;

import java.util.ArrayList;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;

public class ConfigProperty extends ConfigStatement {

	private ConfigDebugServerProperty 			m_property;
	private ArrayList<ConfigWidget>				m_items = new ArrayList<ConfigWidget>();
	
	public ConfigProperty() {
		super();
	}
	
	public com.ti.dvt.control.engine.types.ConfigWidget getWidget() {
		return m_property;
	}
	
	/**
	 * Nested widgets whose values are copied into properties when the dialog finishes.
	 */
	protected ConfigWidget addItem(ConfigWidget item) {
		m_items.add(item);
		return item;
	}
	// This creates a nested item
	public ConfigWidget createLabel() {
		return addItem(new ConfigLabel());
	}
	// This creates a nested item
	public ConfigWidget createEdit() {
		return addItem(new ConfigEdit());
	}
	// This creates a nested item
	public ConfigWidget createCheck() {
		return addItem(new ConfigCheck());
	}
	// This creates a nested item
	public ConfigWidget createCombo() {
		return addItem(new ConfigCombo());
	}
	// This creates a nested item
	public ConfigWidget createFile() {
		return addItem(new com.ti.dvt.control.engine.tasks.types.ConfigFile());
	}
	
	
	public void execute() throws BuildException {	
	
		ControlTaskRunner.removeProperty(getProject(), getId());
		m_property = new ConfigDebugServerProperty();
		
		super.execute();	
		
		try {
			
			m_property.execute();
		}
		
		catch (Exception e) {
			ControlTaskRunner.handleException(this, e);
		}
		
		applyProperties();
			
	}
	
	protected void applyProperties() {
		// When the dialog is not finished nothing is written, not even the task id property.
		if (m_property.getFinished()) {
			Project project = getProject();
	        project.setProperty(getId(), Boolean.toString(true));
			for (ConfigWidget item : m_items) {
				if (item instanceof ConfigWidget) {
					if (item instanceof ConfigLabel)
						continue;
					else if (item instanceof ConfigCombo) {
						// A combo stores its selection as an integer index, not the entry text.
						project.setProperty(item.getId(), Integer.toString(((ConfigCombo)item).getSelection()));
					}
					else if (item instanceof com.ti.dvt.control.engine.tasks.types.ConfigFile ) {
						// A file item stores the absolute path of its chosen file.
						project.setProperty(item.getId(), ((com.ti.dvt.control.engine.tasks.types.ConfigFile)item).getFile().getAbsolutePath());
					}
					else {
					    // Edit and check items, and any other kind, store getText(), so a check
					    // here yields its text rather than the true/false that ConfigWizard
					    // writes.
					    project.setProperty(item.getId(), item.getText());
					}
				}
			}
		}
	}

}
