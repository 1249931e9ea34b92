/*
 * Tests the engine's activity manager and session manager against one test host, started once per
 * class. They share the control-file library folder and the manager singleton. Each test takes
 * templates by name from the manager, adds copies to sessions and checks names, properties,
 * outputs, actions, listener events and removal. After every test the sessions are disposed and
 * the message dialog override is cleared, so the tests can run in any order.
 */
package com.ti.dvt.control.engine.tasks;

import static org.junit.Assert.*;

import com.ti.dvt.analysis.framework.AnalysisFeature;
import com.ti.dvt.analysis.framework.AnalysisPlugin;
import com.ti.dvt.analysis.framework.AnalysisSession;
import com.ti.dvt.control.engine.activities.AnalysisFeatureActivity;
import com.ti.dvt.control.engine.activities.DataProviderActivity;
import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.EmptyActivity;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.activities.controlxml.ControlFileActivity;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.sessions.SessionManager;
import com.ti.dvt.control.engine.types.ConfigButton;
import com.ti.dvt.control.engine.types.ConfigMessage;
import com.ti.dvt.control.engine.types.ContextMenu;
import com.ti.dvt.control.engine.types.IAction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine's activity jobs, driven through control files as a host drives them.
 */
public class ActivityJobsTest {

	/**
	 * Library folder returned by TestHost.start; tests write control files and a property map into
	 * it.
	 */
	private static File s_library;
	/**
	 * Fetched once and shared by every test; templates stay registered across tests and only
	 * sessions are cleared between them.
	 */
	private static ActivityManager s_manager;

	/** Plays a user who answers every message with its last button. */
	public static class CancelDialog {
		public void execute(ConfigMessage message) {
			// Picks the last button's index: with three buttons the result is 2, with one it is 0.
			message.setResult(message.getButtons().length - 1);
		}
	}

	/**
	 * Runs once for the class, so templates loaded here, and any files later written into the
	 * library, outlive single tests.
	 */
	@BeforeClass
	public static void startHost() throws Exception {
		s_library = TestHost.start();
		s_manager = ActivityManager.get();
	}

	/**
	 * Runs after every test.
	 */
	@After
	public void clearSessions() {
		// Leaves no session activities behind; several tests assert that the session list starts
		// or ends empty.
		SessionManager.get().dispose();
		// Clears the CancelDialog registration, so later tests get the default behaviour in which
		// the first button is taken.
		ControlEngine.get().addConfigDialogClass(ConfigMessage.class.getName(), null);
	}

	/**
	 * A bare name and a path under its root, such as "Data Providers/Demo", give the same
	 * template.
	 */
	private static IActivity template(String name) {
		return s_manager.findActivity(name);
	}

	@Test
	public void discoversFindsAndReloadsControlFiles() throws Exception {
		ArrayList<IActivity> roots = new ArrayList<IActivity>(s_manager.getActivities());
		assertEquals(1, roots.size());
		assertTrue(roots.get(0) instanceof EmptyActivity);
		assertEquals("Data Providers", roots.get(0).getName());
		ArrayList<String> names = new ArrayList<String>();
		for (IActivity child : roots.get(0).getChildren())
			names.add(child.getName());
		// The order of the children is part of the check, not only which names are present.
		assertEquals(Arrays.asList("Refused", "Twins", "Demo", "Probe A", "Probe B", "Tasks"), names);
		assertSame(template("Demo"), template("Data Providers/Demo"));
		// the analysis feature was enabled when found: its menu and submenu are actions
		assertEquals("Statistics", s_manager.findAction("Analyze/Statistics").getText());

		File file = new File(s_library, "dataproviders/probe/fresh.control.xml");
		String text = "<project name=\"fresh\"><property name=\"dvt.activity.name\" value=\"Data Providers/Fresh\"/></project>";
		Files.write(file.toPath(), text.getBytes());
		// Waits just over a second, then expects the library change to be visible without any
		// explicit reload call.
		Thread.sleep(1100);
		assertNotNull(template("Fresh"));
		Files.write(file.toPath(), text.replace("Fresh", "Renamed").getBytes());
		// Pushes the timestamp five seconds ahead, so the rewrite still shows as a change even
		// when it lands in the same second as the first write.
		file.setLastModified(file.lastModified() + 5000);
		Thread.sleep(1100);
		assertNotNull(template("Renamed"));
		// A renamed control file replaces its old template rather than adding a second one.
		assertNull(template("Fresh"));
		file.delete();
		Thread.sleep(1100);
		assertNull(template("Renamed"));
	}

	@Test
	public void addsACopyToASessionAndRunsIt() {
		final ArrayList<String> events = new ArrayList<String>();
		// Records added, changed and selected events; removals are ignored.
		ActivityManager.IActivityEventListener listener = new ActivityManager.IActivityEventListener() {
			public void onActivityAdded(IActivity activity) { events.add("added " + activity.getName()); }
			public void onActivityRemoved(IActivity activity) { }
			public void onActivityChanged(IActivity activity) { events.add("changed " + activity.getName()); }
			public void onActivitySelected(IActivity activity) { events.add("selected " + activity.getName()); }
		};
		s_manager.addActivityEventListener(listener);
		IActivity demo = s_manager.addActivityToSession(template("Demo"));

		// The session gets a copy; the template itself never joins a session.
		assertNotSame(template("Demo"), demo);
		assertNull(template("Demo").getSession());
		assertEquals("System Analysis Session", demo.getSession().getFullName());
		assertEquals("true", demo.getProperty("ran"));
		assertEquals(2, demo.getOutputChildren().size());
		assertEquals("Demo/source", demo.getOutputChildren().get(0).getOutputID());
		assertTrue(events.contains("added Data Providers"));
		assertTrue(events.contains("selected Demo"));

		// A second copy of the same template is told apart by a counter suffix.
		assertEquals("Demo (2)", s_manager.addActivityToSession(template("Demo")).getName());

		IActivity twin = s_manager.addActivityToSession(template("Twins"));
		// Removed only after the Twins copy is added, so its rename event is still recorded.
		s_manager.removeActivityEventListener(listener);
		assertTrue(events.contains("changed Twins (a)"));
		// Adding Twins renames the copy to "Twins (a)"; a sibling "Twins (b)" appears among the
		// session roots' children.
		assertEquals("Twins (a)", twin.getName());
		ArrayList<String> names = new ArrayList<String>();
		for (IActivity root : s_manager.getSessionActivities())
			for (IActivity child : root.getChildren())
				names.add(child.getName());
		assertTrue(names.contains("Twins (b)"));
	}

	@Test
	public void refusesAnActivityWhoseEnableTargetSaysFalse() {
		// A template whose enable target refuses gives null, and nothing joins the session.
		assertNull(s_manager.addActivityToSession(template("Refused")));
		assertTrue(s_manager.getSessionActivities().isEmpty());
	}

	@Test
	public void runsAnActionWithTheFirstOutputAndAutoRunOff() {
		final IActivity demo = s_manager.addActivityToSession(template("Demo"));
		// Set to true before the action, so the test can show the value turned off while the
		// action runs and restored after it.
		demo.setProperty("dvt.auto.run", "true");
		final Object[] seen = new Object[2];
		ContextMenu action = new ContextMenu() {
			@Override
			public void run() {
				seen[0] = getOutputID();
				seen[1] = demo.getProperty("dvt.auto.run");
			}
		};
		action.setText("Record");
		s_manager.addActionToSession(demo, action);
		assertEquals("Demo/source", seen[0]);
		// Inside run the activity reads "false", and getOutputID is the first output child's ID.
		assertEquals("false", seen[1]);
		assertEquals("true", demo.getProperty("dvt.auto.run"));
		// an activity handed in with actions gets its own value back, as its copy does
		s_manager.addActivityToSession(template("Demo"), (AnalysisSession) null, new ArrayList<IAction>(Arrays.asList(action)));
		// The template gets its own value back, and that value is unset, so it ends as null.
		assertNull(template("Demo").getProperty("dvt.auto.run"));
	}

	@Test
	public void removesAnActivityWithItsChildrenAndEmptiedParent() {
		IActivity demo = s_manager.addActivityToSession(template("Demo"));
		IAction statistics = s_manager.findAction("Analyze/Statistics");
		s_manager.addActionToSession(demo, statistics);
		// Running the Statistics action adds a feature activity found by name under demo.
		IActivity feature = s_manager.findActivity(demo, "Statistics");
		assertNotNull(feature);
		// an activity child joins the activity children alone, beside the outputs
		IActivity child = new EmptyActivity("Child");
		demo.addChild(child);
		// getActivityChildren lists only the added child, not the outputs or the feature.
		assertEquals(Arrays.asList(child), new ArrayList<IActivity>(demo.getActivityChildren()));

		// Removal marks the activity disabled and takes its feature and added child out of the
		// session with it.
		s_manager.removeActivityFromSession(demo);
		assertEquals("true", demo.getProperty("disabled"));
		assertNull(demo.getSession());
		assertNull(feature.getSession());
		assertNull(child.getSession());
		assertTrue(s_manager.getSessionActivities().isEmpty());

		// every copy comes under a root of its own, all of one name and priority
		AnalysisSession session = SessionManager.get().getCurrent();
		IActivity first = s_manager.addActivityToSession(template("Demo"));
		IActivity again = s_manager.addActivityToSession(template("Demo"));
		s_manager.addActivityToSession(template("Demo"));
		first.removeFromSession();
		// Three copies, one removed, leaves two roots in that session.
		assertEquals(2, s_manager.getSessionActivities(session).size());
		// Removing the session drops its remaining activities and leaves no current session.
		SessionManager.get().removeSession(session);
		assertNull(again.getSession());
		assertTrue(s_manager.getSessionActivities(session).isEmpty());
		assertNull(SessionManager.get().getCurrent());
	}

	@Test
	public void asksBeforeTakingAResourceInUse() {
		IActivity probeA = s_manager.addActivityToSession(template("Probe A"));
		// A copy that holds a resource is stored in getResources under the resource's key.
		assertSame(probeA, s_manager.getResources().get("probe"));
		// no dialog: the first button closes the holder
		IActivity probeB = s_manager.addActivityToSession(template("Probe B"));
		// With no dialog registered, the first button closes the old holder and Probe B takes
		// "probe".
		assertNull(probeA.getSession());
		assertSame(probeB, s_manager.getResources().get("probe"));
		// a user answering "Cancel" refuses the newcomer
		ControlEngine.get().addConfigDialogClass(ConfigMessage.class.getName(), CancelDialog.class);
		// CancelDialog picks the last button, so the newcomer is refused and gives null.
		assertNull(s_manager.addActivityToSession(template("Probe A")));
		// The refused add leaves the current holder in its session.
		assertNotNull(probeB.getSession());
	}

	@Test
	public void runsLifecycleTargets() {
		IActivity demo = s_manager.addActivityToSession(template("Demo"));
		demo.configure();
		demo.stop();
		demo.reset();
		assertEquals("true", demo.getProperty("configured"));
		assertEquals("true", demo.getProperty("stopped"));
		assertEquals("true", demo.getProperty("was.reset"));
		// After the lifecycle calls, validate gives false, and restore gives true and leaves
		// dvt.validate unset.
		assertFalse(demo.validate());
		assertTrue(demo.restore());
		assertNull(demo.getProperty("dvt.validate"));
	}

	@Test
	public void mapsPropertiesFromTextAndFromAFile() throws Exception {
		IActivity demo = s_manager.addActivityToSession(template("Demo"));
		// Maps are added before "a" is set; they take effect when "a" changes.
		demo.addPropertyMap("b=${a}-x");
		demo.addPropertyMap("c=${b}y");
		File map = new File(s_library, "map.properties");
		Files.write(map.toPath(), "d=${a}!\n".getBytes());
		// A map can also be a path to a properties file.
		demo.addPropertyMap(map.getPath());
		demo.setProperty("a", "1");
		// Maps chain: a=1 gives b="1-x", which gives c="1-xy"; the file map gives d="1!".
		assertEquals("1-x", demo.getProperty("b"));
		assertEquals("1-xy", demo.getProperty("c"));
		assertEquals("1!", demo.getProperty("d"));
	}

	@Test
	public void tellsSessionListenersOfSessionChanges() {
		final ArrayList<String> events = new ArrayList<String>();
		SessionManager.get().addSessionEventListener(new SessionManager.ISessionEventListener() {
			public void onCurrentSessionChanged(AnalysisSession session) { events.add("current " + session); }
			public void onSessionCreated(AnalysisSession session) { events.add("created " + session); }
			public void onSessionRemoved(AnalysisSession session) { events.add("removed " + session); }
		});
		AnalysisSession session = SessionManager.get().createSystemSession("Mine");
		SessionManager.get().setCurrent("System Mine");
		assertSame(session, SessionManager.get().getCurrent());
		assertTrue(SessionManager.get().getAnalysisSessions().contains(session));
		SessionManager.get().dispose();
		assertTrue(SessionManager.get().getAnalysisSessions().isEmpty());
		// Events come in this order; dispose removes the session and then reports a null current
		// session.
		assertEquals(Arrays.asList("created System Mine", "current System Mine", "removed System Mine", "current null"), events);
	}

	/**
	 * A data provider activity defined in Java and not by a control file; it uses the provider
	 * named "demo".
	 */
	public static class JavaProvider extends DataProviderActivity {
		public JavaProvider() {
			dataProviderName = "demo";
			setName("Java Provider");
		}
	}

	public static class JavaFeature extends AnalysisFeatureActivity {
		public JavaFeature() {
			analysisFeatureName = "stats";
			setName("Java Feature");
			// A comma-separated view list; each view becomes an output and a submenu.
			setProperty(DVT_VIEWS, "histogram,summary");
		}
	}

	/**
	 * Collects the texts of the actions in list order, so menu contents can be compared as one
	 * list.
	 */
	private static ArrayList<String> texts(ArrayList<IAction> actions) {
		ArrayList<String> texts = new ArrayList<String>();
		for (IAction action : actions)
			texts.add(action.getText());
		return texts;
	}

	@Test
	public void runsJavaDataProviderAndAnalysisFeatureActivities() {
		IActivity provider = s_manager.addActivityToSession(new JavaProvider());
		assertEquals(2, provider.getOutputChildren().size());
		// The first status holds a Close Session button, which is run at the end to remove the
		// provider.
		ConfigButton close = (ConfigButton) provider.getStatuses().get(0).getWidgets().get(0);
		assertEquals("Close Session", close.getText());
		IAction menu = provider.getActions().get(0);
		assertEquals(Arrays.asList("Refresh", "Stop", "Reset"), texts(menu.getSubMenus()));
		// Runs "Refresh", the first submenu; the test then expects the provider's source feature
		// to be started.
		menu.getSubMenus().get(0).run();
		AnalysisFeature data = AnalysisPlugin.getDefault().findAnalysisFeature("Java Provider/source");
		assertTrue(data.isStarted());

		JavaFeature template = new JavaFeature();
		assertTrue(template.enable());
		IAction analyze = template.getActions().get(0);
		assertEquals("Analyze", analyze.getText());
		// Runs the template's first Analyze submenu on the provider; this adds a copy of the
		// feature to the session.
		s_manager.addActionToSession(provider, analyze.getSubMenus().get(0));
		IActivity feature = s_manager.findActivity(provider, "Java Feature");
		assertNotSame(template, feature);
		// The copy sits under the provider's first output, and its histogram view is hooked to
		// that output's channel 0.
		assertSame(provider.getOutputChildren().get(0), feature.getParent());
		assertEquals(2, feature.getOutputChildren().size());
		assertEquals(Arrays.asList("Java Provider/source:0"),
				AnalysisPlugin.getDefault().findAnalysisFeature("Java Feature/histogram").getHookups());
		// The views menu is the feature's last action.
		IAction views = feature.getActions().get(feature.getActions().size() - 1);
		assertEquals("Java Feature views", views.getText());
		assertEquals(Arrays.asList("histogram", "summary"), texts(views.getSubMenus()));

		// syncRun closes the provider's session and removes its data feature.
		close.syncRun();
		assertNull(provider.getSession());
		assertTrue(data.isRemoved());
	}

	@Test
	public void runsAScriptBesideTheControlFile() {
		String userDir = System.getProperty("user.dir");
		ControlFileActivity demo = (ControlFileActivity) template("Demo");
		demo.runScript("script.js");
		// While the script runs, script.dir is the control file's folder; afterwards user.dir is
		// the same as before the call.
		assertEquals(demo.getFile().getParent(), System.getProperty("script.dir"));
		assertEquals(userDir, System.getProperty("user.dir"));
		// each call runs only the script it names
		System.clearProperty("script.dir");
		demo.runScript("missing.js");
		assertNull(System.getProperty("script.dir"));
	}
}
