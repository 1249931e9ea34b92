package com.ti.dvt.control.engine.types;

import static org.junit.Assert.*;

import com.ti.dvt.control.engine.activities.EmptyActivity;

import org.junit.Test;

/**
 * Widgets with no host dialog registered fall back as their code says; runs on threads.
 */
public class WidgetsAndRunsTest {

	@Test
	public void widgetsFallBackWithoutADialog() throws Exception {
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

		ConfigDebugServerProperty server = new ConfigDebugServerProperty("Server");
		server.execute();
		assertTrue(server.getFinished());

		ConfigShell shell = new ConfigShell("Ask");
		shell.execute();
		assertEquals("", shell.getResult());

		ViewShow view = new ViewShow();
		view.setView("histogram");
		view.execute();

		EmptyActivity activity = new EmptyActivity("Owner");
		ContextMenu menu = new ContextMenu();
		menu.setActivity(activity);
		menu.execute();
		assertSame(menu, activity.getActions().get(0));
	}

	@Test
	public void progressWithoutADialogRunsAndWaitsUntilDone() throws Exception {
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
