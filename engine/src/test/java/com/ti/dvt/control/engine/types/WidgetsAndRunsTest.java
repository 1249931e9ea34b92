/*
 * Checks what engine widgets do when no host dialog class is registered, and checks the thread
 * behaviour of the IRun.Run helpers. Each widget is built, given any input it needs, executed, and
 * then judged only by its result or finished flag. The property test builds a solution from a
 * temporary file and reads one property across every processor of a class. The last two tests
 * cover a progress that runs its work before returning, and syncRun passing on a worker thread's
 * uncaught exception.
 */
package com.ti.dvt.control.engine.types;

import static org.junit.Assert.*;

import com.ti.dvt.control.engine.activities.EmptyActivity;
import com.ti.dvt.datamodel.core.DataProcessor;
import com.ti.dvt.datamodel.solution.Solution;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Widgets with no host dialog registered fall back as their code says; runs on threads.
 */
public class WidgetsAndRunsTest {

	@Test
	public void widgetsFallBackWithoutADialog() throws Exception {
		// The result is preset to index 1, but with no dialog it must come back as the text of the
		// first button, "Yes".
		ConfigMessage message = new ConfigMessage("Title", "QUESTION", "Sure?", new String[] {"Yes", "No"});
		message.setResult(1);
		message.execute();
		assertEquals("Yes", message.getResult());

		ConfigWizard wizard = new ConfigWizard("Setup");
		wizard.execute();
		assertTrue(wizard.getFinished());

		ConfigFile file = new ConfigFile("x.txt");
		file.execute();
		assertTrue(file.getFinished());
		// a bare name stays relative until a path is set, and then joins it
		assertEquals(new File("x.txt"), file.getFile());
		// After a path is set, getFile must join the bare name onto it, and getPath must return
		// the folder alone.
		file.setPath("dir");
		assertEquals(new File("dir", "x.txt"), file.getFile());
		assertEquals(new File("dir"), file.getPath());

		ConfigCombo combo = new ConfigCombo();
		ConfigCombo.ConfigComboItemList list = new ConfigCombo.ConfigComboItemList("Slow|Fast");
		// The delimiter is set after the list is built, so the items must be split when the combo
		// reads them: "Slow|Fast" gives two items, and "Fast" is at index 1.
		list.setDelimiter('|');
		combo.add(list);
		assertEquals(2, combo.getItems().size());
		assertEquals("Fast", combo.getItems().get(1).getText());

		ConfigDebugServerProperty server = new ConfigDebugServerProperty("Server");
		server.execute();
		assertTrue(server.getFinished());

		ConfigShell shell = new ConfigShell("Ask");
		shell.execute();
		// With no dialog, a shell's result must be the empty string, not null.
		assertEquals("", shell.getResult());

		ViewShow view = new ViewShow();
		view.setView("histogram");
		// There is no assertion here: executing a view with no dialog only has to not throw.
		view.execute();

		EmptyActivity activity = new EmptyActivity("Owner");
		ContextMenu menu = new ContextMenu();
		menu.setActivity(activity);
		// Executing the menu must add it to its activity as that activity's first action.
		menu.execute();
		assertSame(menu, activity.getActions().get(0));
	}

	@Test
	public void readsAPropertyOfEachProcessorOfAClass() throws Exception {
		File file = File.createTempFile("pair", ".solution");
		file.deleteOnExit();
		// The test relies on each line of the file naming one processor, here "a" and "b".
		Files.write(file.toPath(), "a\nb\n".getBytes());
		Solution solution = new Solution(file, null);
		DataProcessor a = (DataProcessor) solution.getDataModel().findProcessorByName("a");
		DataProcessor b = (DataProcessor) solution.getDataModel().findProcessorByName("b");
		a.getProperties().put("gain", 1);
		b.getProperties().put("gain", 2);
		Property read = new Property();
		read.setSolution(solution);
		read.setClassname(DataProcessor.class.getName());
		read.setName("gain");
		// Reading must leave each processor's own value unchanged. The value reported is the last
		// processor's, as a string: "2", not 2.
		read.execute();
		assertEquals(1, a.getProperties().get("gain"));
		assertEquals(2, b.getProperties().get("gain"));
		assertEquals("2", read.getValue());
	}

	@Test
	public void progressWithoutADialogRunsAndWaitsUntilDone() throws Exception {
		// The run drops the progress from 10 to 0. Reading 0 right after execute proves the work
		// ran to its end before execute returned.
		final ConfigProgress progress = new ConfigProgress("Working");
		progress.setProgress(10);
		progress.addRun(new IRun() {
			public void run() {
				progress.setProgress(0);
			}
		});
		progress.execute();
		assertEquals(0, progress.getProgress());
	}

	@Test
	public void syncRunRethrowsWhatItsThreadsLeftUncaught() {
		// This one-slot array lets the anonymous run record the thread it ran on.
		final Thread[] threads = new Thread[1];
		IRun.Run.syncInThreadRun(new IRun() {
			public void run() {
				threads[0] = Thread.currentThread();
			}
		});
		assertSame(Thread.currentThread(), threads[0]);
		try {
			IRun.Run.syncRun(new IRun() {
				public void run() {
					Thread worker = new Thread(() -> { throw new IllegalStateException("boom"); });
					worker.start();
					try {
						// Joining makes the worker throw before run returns, so syncRun has an
						// uncaught exception to pass on. Without the join, the result would depend
						// on timing.
						worker.join();
					} catch (InterruptedException e) {
					}
				}
			});
			fail("no exception");
		} catch (IllegalStateException e) {
			assertEquals("boom", e.getMessage());
		}
	}
}
