package org.apache.tools;

import com.ti.dvt.control.engine.core.ControlEngine;

import java.lang.reflect.Field;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.PropertyHelper;
import org.apache.tools.ant.Task;

/**
 * Helpers the control tasks share: engine calls reported at the task's location, and the removal
 * of properties and references, which Ant offers no public way to do.
 */
public class ControlTaskRunner {

	public static void execute(Task task, Object handler, Class<?> handlerClass, Object param) {
		try {
			ControlEngine.execute(handler, handlerClass, param);
		} catch (Exception e) {
			throw new BuildException(e, task.getLocation());
		}
	}

	public static void execute(Task task, String method, Object handler, Class<?> handlerClass, Object param) {
		try {
			ControlEngine.execute(method, handler, handlerClass, param);
		} catch (Exception e) {
			throw new BuildException(e, task.getLocation());
		}
	}

	/** PropertyHelper's property tables, looked up once: every activity property write clears first. */
	private static final Field[] PROPERTY_TABLES = new Field[3];
	static {
		String[] names = {"properties", "userProperties", "inheritedProperties"};
		for (int i = 0; i < names.length; i++) {
			try {
				PROPERTY_TABLES[i] = PropertyHelper.class.getDeclaredField(names[i]);
				PROPERTY_TABLES[i].setAccessible(true);
			} catch (NoSuchFieldException e) {
				throw new IllegalStateException("Ant without property table " + names[i], e);
			}
		}
	}

	/**
	 * Removes the property from the project's property tables; a null name does nothing.
	 */
	public static void removeProperty(Project project, String name) {
		if (name == null)
			return;
		PropertyHelper propertyHelper = PropertyHelper.getPropertyHelper(project);
		for (Field table : PROPERTY_TABLES) {
			try {
				((Map<?, ?>) table.get(propertyHelper)).remove(name);
			} catch (IllegalAccessException e) {
				throw new BuildException("Cannot remove property " + name, e);
			}
		}
	}

	public static void removeReference(Project project, String name) {
		if (name != null)
			project.getReferences().remove(name);
	}

	/**
	 * Reports the failure and returns, so the caller goes on.
	 */
	public static void handleException(Task task, Exception e) {
		ControlEngine.handleException("Error in task " + task.getTaskName(), e);
	}
}
