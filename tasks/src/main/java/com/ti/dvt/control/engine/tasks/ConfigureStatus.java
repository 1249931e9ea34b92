package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.tasks.types.ConfigButton;
import com.ti.dvt.control.engine.tasks.types.ConfigCheck;
import com.ti.dvt.control.engine.tasks.types.ConfigCombo;
import com.ti.dvt.control.engine.tasks.types.ConfigEdit;
import com.ti.dvt.control.engine.tasks.types.ConfigLabel;
import com.ti.dvt.control.engine.tasks.types.ConfigStatement;
import com.ti.dvt.control.engine.tasks.types.ConfigWidget;
import com.ti.dvt.control.engine.types.IRun;

import java.util.ArrayList;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;

/**
 * Abstract class to list controls
 */
public abstract class ConfigureStatus extends ConfigStatement implements TaskContainer, IRun {
	
	/**
	 * Kept in step with m_configWidgets: the same index holds the task wrapper and its underlying
	 * widget.
	 */
	private ArrayList <ConfigWidget> m_widgets = new ArrayList<ConfigWidget>();
	private ArrayList <Task> m_nestedTasks = new ArrayList<Task>();
	private ArrayList<com.ti.dvt.control.engine.types.ConfigWidget> 				m_configWidgets = new ArrayList<com.ti.dvt.control.engine.types.ConfigWidget>();

	
	
	public ConfigureStatus() {
	   super();
	}
	
	public void addTask(Task nestedTask) {
		m_nestedTasks.add(nestedTask);
	}
	
	public void add(Task nestedTask) {
		m_nestedTasks.add(nestedTask);
	}
	
	/**
	 * Records both the wrapper and its widget, and returns the wrapper so Ant can configure it.
	 */
	protected ConfigWidget addWidget(ConfigWidget widget)
	{
		m_widgets.add(widget);
		m_configWidgets.add(widget.getWidget());
		return widget;
	}
	
	/** 
	 * Get list of the widgets
	 * @return the list of widgets
	 */
	protected ArrayList<ConfigWidget> getWidgets() {
		return m_widgets;
	}

	protected ArrayList<com.ti.dvt.control.engine.types.ConfigWidget> getConfigWidgets() {
		return m_configWidgets;
	}
	
	
	// This creates a nested item
	public ConfigWidget createButton() {
		return addWidget(new ConfigButton());
	}
	// This creates a nested item
	public ConfigWidget createCheck() {
		return addWidget(new ConfigCheck());
	}
	// This creates a nested item
	public ConfigWidget createLabel() {
		return addWidget(new ConfigLabel());
	}
	// This creates a nested item
	public ConfigWidget createEdit() {
		return addWidget(new ConfigEdit());
	}
	// This creates a nested item
	public ConfigWidget createCombo() {
		return addWidget(new ConfigCombo());
	}
	// This creates a nested item
	public ConfigWidget createFile() {
		return addWidget(new com.ti.dvt.control.engine.tasks.types.ConfigFile());
	}
	
	/**
	 * Execute the statement
	 */
	public void run() throws BuildException {
		// Iterate through these and do it
		Throwable error = null;
		
	    ClassLoader currentLoader = Thread.currentThread().getContextClassLoader();
		try {
			// Nested tasks are loaded with this class's loader. The caller's loader is restored in
			// finally.
			Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
			// Each run is reported as its own build, with started and finished events.
			getProject().fireBuildStarted();
			// Tasks run in the order added, and the first failure stops the rest.
			for (Task task : m_nestedTasks)	{
				task.perform();
			}
		} catch (BuildException e) {
			// Reported through fireBuildFinished, not rethrown
			error = e;
		} catch (RuntimeException exc) {
			// Runtime exceptions and errors are recorded for fireBuildFinished, then rethrown.
			error = exc;
			throw exc;
		} catch (Error e) {
			error = e;
			throw (e);
		} finally {
			getProject().fireBuildFinished(error);
			Thread.currentThread().setContextClassLoader(currentLoader);
		}
	}

}
