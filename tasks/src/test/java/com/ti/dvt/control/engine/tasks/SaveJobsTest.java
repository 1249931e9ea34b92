/*
 * Exercises saving an activity's configuration to the workspace or under a name, restoring it, and
 * exporting and importing it as a zip, checking the files left under the library. startHost lists
 * both the library's provider folder and the saved folder as data provider folders, so named saves
 * are found as provider activities. Each test works on a fresh Demo activity with p.gain set to 7.
 * The After step deletes its save and disposes the sessions. SaveDialog answers wizards and
 * messages once registered, driven by static fields the test sets.
 */
package com.ti.dvt.control.engine.tasks;

import static org.junit.Assert.*;

import com.ti.dvt.control.engine.activities.Activity;
import com.ti.dvt.control.engine.activities.ActivityManager;
import com.ti.dvt.control.engine.activities.IActivity;
import com.ti.dvt.control.engine.core.ControlEngine;
import com.ti.dvt.control.engine.sessions.SessionManager;
import com.ti.dvt.control.engine.types.ConfigEdit;
import com.ti.dvt.control.engine.types.ConfigMessage;
import com.ti.dvt.control.engine.types.ConfigWidget;
import com.ti.dvt.control.engine.types.ConfigWidgetContainer;
import com.ti.dvt.control.engine.types.ConfigWizard;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Saving, restoring, exporting and importing an activity's configuration.
 */
public class SaveJobsTest {

	private static File s_library;
	/**
	 * user/CCSAnalysis under the library: named saves and save-as results land here, and it is
	 * also listed as a provider folder.
	 */
	private static File s_saved;
	private IActivity m_demo;

	/** Plays a user who types the given name into the save wizard and notes each message. */
	public static class SaveDialog {
		/**
		 * Static so the test can set the name before each saveAs; the dialog is registered only by
		 * its class.
		 */
		static String s_name;
		/**
		 * Collects message texts in order and is never cleared, so the asserted count covers every
		 * message since the class was loaded.
		 */
		static ArrayList<String> s_messages = new ArrayList<String>();

		/**
		 * Puts the name into every edit widget on every page, then marks the wizard finished; an
		 * empty name is passed on as is, so the refusal can be tested.
		 */
		public void execute(ConfigWizard wizard) {
			for (Object page : wizard.getPages())
				for (ConfigWidget widget : ((ConfigWidgetContainer) page).getWidgets())
					if (widget instanceof ConfigEdit)
						widget.setText(s_name);
			wizard.setFinished(true);
		}

		public void execute(ConfigMessage message) {
			s_messages.add(message.getText());
		}
	}

	@BeforeClass
	public static void startHost() throws Exception {
		s_library = TestHost.start();
		s_saved = new File(s_library, "user/CCSAnalysis");
		// the saved configurations are a provider folder too
		System.setProperty("dvt.dataprovider.dirs", s_library + "/dataproviders" + File.pathSeparator + s_saved);
	}

	@Before
	public void addDemo() {
		m_demo = ActivityManager.get().addActivityToSession(ActivityManager.get().findActivity("Demo"));
		// A non-default value, so p.gain appears in the saved properties.xml and a restored save
		// can be recognised by the value 7.
		m_demo.setProperty("p.gain", 7);
	}

	@After
	public void clearSessions() {
		// Deletes the activity's save before the sessions go, so no save is left for the next
		// test.
		m_demo.deleteSave();
		SessionManager.get().dispose();
	}

	@Test
	public void savesToTheWorkspaceAndRestoresTheDefault() throws Exception {
		m_demo.setProperty("dvt.cpu.names", "C55");
		m_demo.save();
		// Plain save() writes under workspace/CCSAnalysis/Demo; restoreDefault must then remove
		// this whole folder.
		File save = new File(s_library, "workspace/CCSAnalysis/Demo/55100");
		String properties = new String(Files.readAllBytes(new File(save, "properties.xml").toPath()));
		assertTrue(properties, properties.contains("<string>Demo.control.xml</string>"));
		assertTrue(properties, properties.contains("<string>p.gain</string>"));
		assertTrue(new File(save, "Demo.control.xml").exists());
		m_demo.restoreDefault();
		assertFalse(save.exists());
	}

	@Test
	public void savesUnderANameAndRestoresItAsAnActivity() throws Exception {
		m_demo.save("Mine");
		// Saving under a name leaves the activity at priority 10.
		assertEquals(10, m_demo.getPriority());
		// No ~Mine folder may remain after a save; only Mine/properties.xml is left.
		assertFalse(new File(s_saved, "~Mine").exists());
		assertTrue(new File(s_saved, "Mine/properties.xml").exists());
		// Waits just over a second, then looks for the save among the Data Providers children,
		// where it is picked out by priority 1010 and must carry p.gain 7.
		Thread.sleep(1100);
		IActivity restored = null;
		for (IActivity activity : ActivityManager.get().findActivity("Data Providers").getChildren())
			if (activity.getPriority() == 1010)
				restored = activity;
		assertEquals(7, restored.getProperty("p.gain"));
		delete(new File(s_saved, "Mine"));

		// a save that cannot write its file leaves the activity enabled at its own priority
		Object enabled = m_demo.getProperty("dvt.enable");
		// A directory at ~Mine/properties.xml keeps the save from writing that file; the failed
		// save must still remove ~Mine and keep dvt.enable and priority 10.
		new File(s_saved, "~Mine/properties.xml").mkdirs();
		m_demo.save("Mine");
		assertFalse(new File(s_saved, "~Mine").exists());
		assertEquals(enabled, m_demo.getProperty("dvt.enable"));
		assertEquals(10, m_demo.getProperty("dvt.activity.priority"));
	}

	@Test
	public void saveAsRefusesAnEmptyOrFactoryNameAndOtherwiseSaves() throws Exception {
		// no dialog: the wizard finishes with its default name
		m_demo.saveAs();
		assertTrue(new File(s_saved, "My Demo/properties.xml").exists());
		m_demo.deleteSave();
		// Removed by hand after deleteSave so the name is free for the later saveAs calls.
		delete(new File(s_saved, "My Demo"));

		// From here on, wizards and messages go to SaveDialog; the empty name and "Refused" each
		// give one message, which makes the two asserted.
		ControlEngine.get().addConfigDialogClass(ConfigWizard.class.getName(), SaveDialog.class);
		ControlEngine.get().addConfigDialogClass(ConfigMessage.class.getName(), SaveDialog.class);
		SaveDialog.s_name = "";
		m_demo.saveAs();
		SaveDialog.s_name = "Refused";
		m_demo.saveAs();
		assertEquals(2, SaveDialog.s_messages.size());
		assertTrue(SaveDialog.s_messages.get(0).contains("Analysis name needs to be specified."));
		assertTrue(SaveDialog.s_messages.get(1).contains("Factory analysis with this name already exists."));
		assertFalse(new File(s_saved, "Refused").exists());
		SaveDialog.s_name = "Own";
		m_demo.saveAs();
		assertTrue(new File(s_saved, "Own/properties.xml").exists());
		delete(new File(s_saved, "Own"));
	}

	/**
	 * Walks the tree and deletes in reverse path order, so each file and subfolder goes before the
	 * folder that holds it.
	 */
	private static void delete(File dir) throws Exception {
		try (Stream<Path> paths = Files.walk(dir.toPath())) {
			paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}

	/**
	 * Returns what the import reported with flag false; an empty string means no error.
	 */
	private static String importing(File zip) throws Exception {
		return TestHost.printed(false, () -> Activity.importSave(zip));
	}

	@Test
	public void exportsAndImportsASave() throws Exception {
		m_demo.save("Demo");
		File zip = new File(s_library, "demo.zip");
		m_demo.exportSave(zip);
		delete(new File(s_saved, "Demo"));
		assertEquals("", importing(zip));
		assertTrue(new File(s_saved, "Demo/properties.xml").exists());
		// over an existing save: the first button overwrites
		assertEquals("", importing(zip));
		assertTrue(new File(s_saved, "Demo/Demo.control.xml").exists());

		// Two archives of one entry each, the second with a parent-relative name; both must be
		// reported as import errors.
		for (String entry : new String[] {"a.txt", "../b.txt"}) {
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				out.putNextEntry(new ZipEntry(entry));
			}
			assertTrue(importing(zip).contains("Error importing."));
		}
		// Resolved against user/CCSAnalysis, ../b.txt would be user/b.txt, which must not exist
		// after the imports.
		assertFalse(new File(s_library, "user/b.txt").exists());
	}
}
