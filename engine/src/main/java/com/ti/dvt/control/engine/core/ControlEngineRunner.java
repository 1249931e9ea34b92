package com.ti.dvt.control.engine.core;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.tools.ControlTaskRunner;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Location;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.ImportTask;

/**
 * Runs one control file: an Ant project whose properties and references are the activity's
 * properties, and whose targets are the activity's methods.
 */
public class ControlEngineRunner {

	//data
	private Project m_project;
	private String[] m_executionTargets = new String[0];

	//methods
	/**
	 * Makes and parses the project; the file's top-level tasks run here.
	 */
	public void setBuildFileLocation(File file) {
		Project project = new Project();
		DefaultLogger logger = new DefaultLogger();
		logger.setOutputPrintStream(System.out);
		logger.setErrorPrintStream(System.err);
		logger.setMessageOutputLevel(Project.MSG_INFO);
		project.addBuildListener(logger);
		project.init();
		// a "basedir" system property (Maven sets one) is no base for a control file: its own
		// basedir attribute or folder is
		ControlTaskRunner.removeProperty(project, "basedir");
		project.setUserProperty("ant.file", file.getAbsolutePath());
		ProjectHelper.configureProject(project, file);
		m_project = project;
	}

	/**
	 * From now on the runner works on the given Ant project.
	 */
	public void setProject(Object project) {
		m_project = (Project) project;
	}

	public String getProperty(String name) {
		return m_project.getProperty(name);
	}

	public Object getReference(String name) {
		return m_project.getReference(name);
	}

	public Set<Map.Entry<String, Object>> getProperties() {
		return new HashMap<String, Object>(m_project.getProperties()).entrySet();
	}

	public Set<Map.Entry<String, Object>> getReferences() {
		return new HashMap<String, Object>(m_project.getCopyOfReferences()).entrySet();
	}

	/**
	 * A null value removes the property.
	 */
	public void setProperty(String name, String value) {
		if (value == null)
			ControlTaskRunner.removeProperty(m_project, name);
		else
			m_project.setProperty(name, value);
	}

	/**
	 * A null value removes the reference.
	 */
	public void addReference(String name, Object value) {
		if (value == null)
			ControlTaskRunner.removeReference(m_project, name);
		else
			m_project.addReference(name, value);
	}

	public Set<String> getTargets() {
		return m_project.getTargets().keySet();
	}

	public void setExecutionTargets(String[] targets) {
		m_executionTargets = targets;
	}

	/**
	 * Executes the targets set by setExecutionTargets; a failure propagates.
	 */
	public void run() {
		m_project.executeTargets(new Vector<String>(Arrays.asList(m_executionTargets)));
	}

	/**
	 * Brings the targets of another build file into the project, as a top-level import would.
	 */
	public void include(File file) {
		Target topLevel = new Target();
		topLevel.setName("");
		topLevel.setProject(m_project);
		ImportTask importTask = new ImportTask();
		importTask.setProject(m_project);
		importTask.setOwningTarget(topLevel);
		importTask.setLocation(new Location(m_project.getProperty("ant.file")));
		importTask.setFile(file.getAbsolutePath());
		importTask.execute();
	}
}
