/*
 * Runs targets of the Tasks control file through callMethod and checks what each task did:
 * solutions loaded, connected, executed and closed, processors driven, data providers and analysis
 * features added and hooked up, properties set and copied, menus, dialogs, widgets, scripts and
 * log levels. Targets keep their task objects as activity properties such as sol, provider and
 * level, and the helpers read the solution, processors and provider back from those. run returns
 * what a target reported on standard error, so an empty string means success and failures are
 * matched by message. Each test adds a fresh Tasks activity; After closes an open solution before
 * disposing the sessions.
 */
package com.ti.dvt.control.engine.tasks;

import static org.junit.Assert.*;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.activities.Output;
import com.ti.dvt.control.engine.sessions.SessionManager;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.Configure;
import com.ti.dvt.control.engine.types.IAction;
import com.ti.dvt.datamodel.core.DataProcessor;
import com.ti.dvt.datamodel.solution.Solution;
import com.ti.dvt.datamodel.solution.SolutionManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The control file tasks, each run from a target of a control file by the engine.
 */
public class TaskJobsTest {

	/** A processor of the test solution with a method for dvt:execute. */
	public static class Counter extends DataProcessor {
		/**
		 * Set by add, which the solution target reaches through dvt:execute on the sink; the load
		 * test expects 5.
		 */
		public int sum;

		public Counter(String name) {
			super(name);
		}

		/**
		 * Overwrites the sum, so the field holds only the last call's result.
		 */
		public void add(int a, int b) {
			sum = a + b;
		}
	}

	private static File s_library;
	private IActivity m_tasks;

	@BeforeClass
	public static void startHost() throws Exception {
		s_library = TestHost.start();
	}

	@Before
	public void addTasksActivity() throws Exception {
		m_tasks = ActivityManager.get().addActivityToSession(ActivityManager.get().findActivity("Tasks"));
	}

	@After
	public void clearSessions() throws Exception {
		// A loaded solution is closed through the close target before the sessions are disposed.
		if (m_tasks.getProperty("sol") != null)
			run("close");
		SessionManager.get().dispose();
	}

	/** Runs a target and returns what it reported on standard error. */
	private String run(String target) throws Exception {
		return TestHost.printed(false, () -> m_tasks.callMethod(target));
	}

	private Solution solution() {
		// Reads the SolutionLoad task the solution target stored under sol; if that target has not
		// run, the property is null and getSolution throws.
		return ((SolutionLoad) m_tasks.getProperty("sol")).getSolution();
	}

	private DataProcessor processor(String name) {
		// Finds the processor by name in the loaded solution's data model; the cast fails for
		// anything that is not a DataProcessor.
		return (DataProcessor) solution().getDataModel().findProcessorByName(name);
	}

	private AnalysisFeature provider() {
		// Reads the DataproviderAdd task the provider target stored under provider.
		return ((DataproviderAdd) m_tasks.getProperty("provider")).getDataProvider();
	}

	@Test
	public void loadsConnectsExecutesAndClosesASolution() throws Exception {
		assertEquals("", run("solution"));
		// A second load, stored under again, gives the same Solution, which is also the active
		// one.
		assertSame(solution(), ((SolutionLoad) m_tasks.getProperty("again")).getSolution());
		assertSame(solution(), SolutionManager.getDefault().getActiveSolution());
		// The sink's first input is named after the source with output index 0.
		assertEquals("source:0", processor("sink").getInputs().get(0).toString());
		assertEquals(5, ((Counter) processor("sink")).sum);

		run("close");
		assertTrue(solution().isClosed());
		// -1 from findSolution shows the pipeline solution is gone after close.
		assertEquals(-1, SolutionManager.getDefault().findSolution("pipeline"));
		// The missing file is reported with its path resolved against the control file's folder,
		// dataproviders/tasks.
		assertTrue(run("missing").contains("Failed to load solution: " + new File(s_library, "dataproviders/tasks/missing.solution")));
	}

	@Test
	public void drivesProcessorsByNameByClassAndAll() throws Exception {
		run("solution");
		run("flow");
		DataProcessor source = processor("source"), sink = processor("sink");
		assertFalse(source.getFlow());
		assertTrue(sink.getFlow());
		// The counts show how many of the flow target's calls reached each processor: source reset
		// once and configured twice, sink reset three times.
		assertEquals(1, source.getResets());
		assertEquals(3, sink.getResets());
		assertEquals(2, source.getConfigures());
	}

	@Test
	public void reportsWhatATaskCannotFind() throws Exception {
		run("solution");
		assertTrue(run("unknown.processor").contains("dataprocessor: nobody not found."));
		assertTrue(run("unknown.class").contains("classname: no.Such not found."));
		// A DataproviderAdd that has not run is stored under later, so the unset.feature target
		// gets no feature from it.
		m_tasks.setProperty("later", new DataproviderAdd());
		assertTrue(run("unset.feature").contains("Analysis Feature reference: later not found."));
		// The activity found by name is not the one added to the session, so the later target
		// finds no session.
		m_tasks = ActivityManager.get().findActivity("Tasks");
		assertTrue(run("later").contains("Session reference not found."));
	}

	@Test
	public void addsADataProviderAndDrivesIt() throws Exception {
		run("provider");
		AnalysisFeature provider = provider();
		// The provider adds two outputs, the first identified as Tasks/source.
		assertEquals(2, m_tasks.getOutputChildren().size());
		assertEquals("Tasks/source", m_tasks.getOutputChildren().get(0).getOutputID());
		// The provider is started, then reset, configured and cleared once each, with the data
		// context the target set.
		assertTrue(provider.isStarted());
		assertEquals(1, provider.getResets());
		assertEquals(1, provider.getConfigures());
		assertEquals(1, provider.getClears());
		assertEquals("ctx", provider.getDataContext());
	}

	@Test
	public void setsAndCopiesProperties() throws Exception {
		run("solution");
		m_tasks.setProperty("items", Arrays.asList("a", "b"));
		run("property");
		assertEquals("10", processor("source").getProperties().get("rate"));
		assertEquals("10", m_tasks.getProperty("rate"));
		assertEquals("10", m_tasks.getProperty("rate.copy"));
		assertEquals("[a, b]", m_tasks.getProperty("items.copy"));
		assertEquals("b", m_tasks.getProperty("items.copy:1"));
		assertEquals("2", m_tasks.getProperty("x.two"));
	}

	@Test
	public void buildsMenusAndRemovesThem() throws Exception {
		run("provider");
		run("menus");
		IAction top = m_tasks.getActions().get(0);
		assertEquals("Top", top.getText());
		IAction sub = top.getSubMenus().get(0);
		assertEquals("Sub", sub.getText());
		// The Lost menu comes second, after Top.
		assertEquals(Arrays.asList("Top", "Lost"), Arrays.asList(m_tasks.getActions().get(0).getText(), m_tasks.getActions().get(1).getText()));
		// Running the submenu runs its target, which sets sub.ran.
		sub.run();
		assertEquals("yes", m_tasks.getProperty("sub.ran"));

		// Read before unmenu, which clears the provider property the helper depends on.
		AnalysisFeature provider = provider();
		assertEquals("", run("unmenu"));
		assertTrue(provider.isRemoved());
		assertNull(m_tasks.getProperty("top"));
		assertNull(m_tasks.getProperty("provider"));

		// The leave target takes the activity out of its session and reports it on standard error.
		assertTrue(run("leave").contains("Tasks removed."));
		assertNull(m_tasks.getSession());
	}

	@Test
	public void addsAnalysisFeatureUnderAnOutputAndHooksItUp() throws Exception {
		run("provider");
		// each run clones the template anew, with outputs of its own, and hooks the clone up
		ArrayList<String> names = new ArrayList<String>();
		for (String name : new String[] {"Statistics", "Statistics (2)", "Statistics (3)"}) {
			// Adding the same action three times makes clones named Statistics, Statistics (2) and
			// Statistics (3), each under the source output.
			ActivityManager.get().addActionToSession(m_tasks, ActivityManager.get().findAction("Analyze/Statistics"));
			IActivity statistics = ActivityManager.get().findActivity(m_tasks, name);
			assertSame(m_tasks.getOutputChildren().get(0), statistics.getParent());
			for (Output output : statistics.getOutputChildren())
				names.add(output.getOutputID());
			AnalysisFeature feature = ((AnalysisfeatureAdd) statistics.getProperty("feature")).getAnalysisFeature();
			// Each clone is hooked to output 0 of Tasks/source.
			assertEquals(Arrays.asList("Tasks/source:0"), feature.getHookups());
		}
		assertEquals(Arrays.asList("Statistics/histogram", "Statistics/summary", "Statistics (2)/histogram",
				"Statistics (2)/summary", "Statistics (3)/histogram", "Statistics (3)/summary"), names);
		// each clone is sorted under its own name, and a later one leaves the output when removed
		Output source = m_tasks.getOutputChildren().get(0);
		assertEquals(Arrays.asList("Statistics", "Statistics (2)", "Statistics (3)"), childNames(source));
		// Removing the middle clone leaves the other two in their order.
		ActivityManager.get().findActivity(m_tasks, "Statistics (2)").removeFromSession();
		assertEquals(Arrays.asList("Statistics", "Statistics (3)"), childNames(source));
	}

	/**
	 * Names of the direct activity children, in the order getActivityChildren gives them.
	 */
	private static List<String> childNames(IActivity parent) {
		ArrayList<String> names = new ArrayList<String>();
		for (IActivity child : parent.getActivityChildren())
			names.add(child.getName());
		return names;
	}

	@Test
	public void leavesTheSessionWhenAHookupFails() throws Exception {
		run("provider");
		run("menus");
		((IAction) m_tasks.getProperty("lost")).setOutputID("Nowhere/x");
		assertTrue(run("badhookup").contains("Analysis Feature could not hook up."));
		assertNull(m_tasks.getSession());
	}

	@Test
	public void putsDialogResultsIntoProperties() throws Exception {
		// Every dialog of the dialogs target ends with its result in a property, and nothing is
		// reported on standard error.
		assertEquals("", run("dialogs"));
		assertEquals("Yes", m_tasks.getProperty("answer"));
		assertEquals("OK", m_tasks.getProperty("notice"));
		assertEquals(new File(s_library, "dataproviders/tasks/x.txt").getAbsolutePath(), m_tasks.getProperty("file"));
		assertEquals("true", m_tasks.getProperty("wiz"));
		assertEquals("Ann", m_tasks.getProperty("who"));
		assertEquals("true", m_tasks.getProperty("ok"));
		assertEquals("true", m_tasks.getProperty("prop"));
		// the property dialog's widgets give their values, a file relative to the control file
		assertEquals("local", m_tasks.getProperty("host"));
		assertEquals(new File(s_library, "dataproviders/tasks/logs/run.log").getAbsolutePath(), m_tasks.getProperty("log"));
	}

	@Test
	public void runsConfigurationAndStatusWidgets() throws Exception {
		run("widgets");
		// The widgets target adds one Configure whose first widget is the Go button.
		Configure settings = m_tasks.getConfigures().get(0);
		ConfigWidget go = settings.getWidgets().get(0);
		assertEquals("Go", go.getText());
		((com.ti.dvt.control.engine.types.ConfigButton) go).syncRun();
		assertEquals("yes", m_tasks.getProperty("button.ran"));
		settings.syncRun();
		assertEquals("yes", m_tasks.getProperty("configure.ran"));
		assertEquals(1, m_tasks.getStatuses().size());
		assertEquals("Busy", m_tasks.getStatuses().get(0).getWidgets().get(0).getText());
	}

	@Test
	public void runsScriptsAndSetsTheLogLevel() throws Exception {
		run("scripts");
		assertEquals("yes", m_tasks.getProperty("inline.ran"));
		assertEquals("yes", m_tasks.getProperty("src.ran"));
		// The first build listener of the Setloglevel task's project is the DefaultLogger whose
		// level is checked.
		DefaultLogger logger = (DefaultLogger) ((Setloglevel) m_tasks.getProperty("level")).getProject().getBuildListeners().get(0);
		// DefaultLogger keeps its level in the protected field msgOutputLevel, so it is read by
		// reflection.
		Field level = DefaultLogger.class.getDeclaredField("msgOutputLevel");
		level.setAccessible(true);
		// The scripts target has set the logger to the debug level.
		assertEquals(Project.MSG_DEBUG, level.getInt(logger));
	}
}
