/*
 * Checks that widget jobs reach the dialog that ConsoleDialog.register installs once per class,
 * after TestHost.start: messages, progress runs, shells, server settings, views, menus and
 * properties. Each test first adds the Tasks activity to the session. Tests then either execute
 * widgets directly and compare their results and printed lines, or run named targets of the Tasks
 * control file through callMethod and check the properties those targets leave. The library folder
 * that TestHost.start returns anchors every expected file path.
 */
package com.ti.dvt.control.engine.tasks;

import static org.junit.Assert.*;

import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.EmptyActivity;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.types.ConfigDebugServerProperty;
import com.ti.dvt.control.engine.types.ConfigMessage;
import com.ti.dvt.control.engine.types.ConfigProgress;
import com.ti.dvt.control.engine.types.ConfigShell;
import com.ti.dvt.control.engine.types.ContextMenu;
import com.ti.dvt.control.engine.types.IRun;
import com.ti.dvt.control.engine.types.Property;
import com.ti.dvt.control.engine.types.ViewShow;

import console.ConsoleDialog;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that go through the host's dialogs, with the console stand-in registered as the example
 * host registers it.
 */
public class DialogJobsTest {

	/**
	 * Library root from TestHost.start; expected files such as the saved properties.xml are
	 * resolved against it.
	 */
	private static File s_library;
	/**
	 * Session instance of the Tasks activity, added fresh before each test; targets run on it and
	 * their properties are read back from it.
	 */
	private IActivity m_tasks;

	/**
	 * Called through ConfigShell, which is given this class name and the method name; its result
	 * must equal the returned string.
	 */
	public static String answer() {
		return "42";
	}

	@BeforeClass
	public static void startHost() throws Exception {
		s_library = TestHost.start();
		// Registered once for the class, after the host starts, so every widget executed in these
		// tests goes through this dialog.
		ConsoleDialog.register();
	}

	@Before
	public void addTasksActivity() {
		m_tasks = ActivityManager.get().addActivityToSession(ActivityManager.get().findActivity("Tasks"));
	}

	/** Runs a target and returns what was printed. */
	private String run(String target) throws Exception {
		// The flag true picks the printed output that the [dialog] lines are matched against; the
		// target's return value is dropped.
		return TestHost.printed(true, () -> m_tasks.callMethod(target));
	}

	@Test
	public void runsEachWidgetThroughTheRegisteredDialog() throws Exception {
		ConfigMessage message = new ConfigMessage("Title", "QUESTION", "Sure?", new String[] {"Yes", "No"});
		// With buttons {"Yes", "No"}, setting 1 before execute leads getResult to return "Yes".
		message.setResult(1);
		message.execute();
		assertEquals("Yes", message.getResult());

		// One-element array so the anonymous IRun can change a counter held by this method;
		// exactly one run is expected.
		final int[] runs = {0};
		ConfigProgress progress = new ConfigProgress("Working");
		progress.addRun(new IRun() {
			public void run() {
				runs[0]++;
			}
		});
		progress.execute();
		assertEquals(1, runs[0]);

		ConfigShell shell = new ConfigShell("Ask");
		shell.setClassName(DialogJobsTest.class.getName());
		shell.setMethod("answer");
		shell.execute();
		assertEquals("42", shell.getResult());

		ConfigDebugServerProperty server = new ConfigDebugServerProperty("Server");
		server.execute();
		assertTrue(server.getFinished());

		// View and menu jobs show their effect only as printed lines, so the output is compared
		// whole, in execution order: show, menu, dispose.
		String printed = TestHost.printed(true, () -> {
			ViewShow view = new ViewShow();
			view.setView("summary");
			view.execute();
			ContextMenu menu = new ContextMenu();
			menu.setText("Go");
			menu.setActivity(new EmptyActivity("Owner"));
			menu.execute();
			menu.dispose();
		});
		// %n becomes the platform line separator so the comparison holds on any operating system.
		assertEquals("[dialog] view summary show=true%n[dialog] menu Go on Owner%n[dialog] menu Go disposed%n".replace("%n", System.lineSeparator()),
				printed);
		Property zoom = new Property();
		zoom.setView("summary");
		zoom.setName("zoom");
		zoom.setValue("3");
		zoom.execute();
		// A second Property with no value set reads back what the first stored under the same view
		// and name.
		Property read = new Property();
		read.setView("summary");
		read.setName("zoom");
		read.execute();
		assertEquals("3", read.getValue());
	}

	@Test
	public void showsViewsMenusAndDialogsOfControlFiles() throws Exception {
		// All five targets run on one activity and their output is concatenated, so each contains
		// check may match any of them.
		String printed = run("dialogs") + run("viewproperty") + run("menus") + run("provider") + run("unmenu");
		assertTrue(printed, printed.contains("[dialog] view histogram show=false"));
		assertTrue(printed, printed.contains("[dialog] message 'null': Go? [Yes, No]"));
		assertTrue(printed, printed.contains("[dialog]   page First [Ann, null, Fast]"));
		assertTrue(printed, printed.contains("[dialog] menu Top on Tasks"));
		assertTrue(printed, printed.contains("[dialog] menu Top disposed"));
		assertEquals("Yes", m_tasks.getProperty("answer"));
		// The file picked in the dialogs target comes back as an absolute path under the Tasks
		// provider folder of the library.
		assertEquals(new File(s_library, "dataproviders/tasks/x.txt").getAbsolutePath(), m_tasks.getProperty("file"));
		assertEquals("true", m_tasks.getProperty("wiz"));
		assertEquals("Fast", m_tasks.getProperty("mode.text"));
		assertEquals("true", m_tasks.getProperty("prop"));
		assertEquals("2", m_tasks.getProperty("zoom"));
	}

	@Test
	public void savesAsTheWizardsDefaultName() {
		// The folder is "My " plus the activity name, here "My Tasks", under user/CCSAnalysis, the
		// same pattern SaveJobsTest expects for Demo.
		m_tasks.saveAs();
		assertTrue(new File(s_library, "user/CCSAnalysis/My Tasks/properties.xml").exists());
	}
}
