/*
 * Ant task that runs a file-selection config widget and stores the chosen file's absolute path in
 * the project property named by the task id. execute removes that property first, creates a fresh
 * widget, lets the ConfigStatement base run, and passes the path, file and extensions to the
 * widget. It then runs the widget, routing any exception to ControlTaskRunner. The property is set
 * only if the widget reports finished, so an unfinished run leaves it unset.
 */
package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.ConfigStatement;
import com.ti.dvt.control.engine.types.ConfigWidget;

import java.io.File;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.BuildException;

public class ConfigFile extends ConfigStatement {

	private com.ti.dvt.control.engine.types.ConfigFile 		m_configFile;
	private File			m_file;
	private File			m_path;
	private String			m_extensions;
	
	public ConfigFile() {
		super();
	}
	
	public ConfigWidget getWidget() {
		return m_configFile;
	}
	
	public void setFile(String file) {
		m_file = new File(file);
	}
	
	public void setPath(File path) {
		m_path = path;
	}
	
	public void setExtensions(String extensions) {
		m_extensions = extensions;
	}
	
	
	public void execute() throws BuildException {	
		
		// Unset attributes fall back to an empty file name and the project's base directory.
		if (m_file == null)
			m_file = new File("");
		
		if (m_path == null)
			m_path = getProject().resolveFile(".");
			
		ControlTaskRunner.removeProperty(getProject(), getId());
		m_configFile = new com.ti.dvt.control.engine.types.ConfigFile();
		
		super.execute();	
		// The path goes first: a bare file name is joined onto the path the widget has when it is set.
		m_configFile.setPath(m_path);
		m_configFile.setFile(m_file);
		m_configFile.setExtensions(m_extensions);
		
		try {
			m_configFile.execute();
		}
		
		catch (Exception e) {
			ControlTaskRunner.handleException(this, e);
		}
		
		applyProperties();
	}
	
	protected void applyProperties() {
		if (m_configFile.getFinished()) {
			getProject().setProperty(getId(), m_configFile.getFile().getAbsolutePath());
		}
	}
}
