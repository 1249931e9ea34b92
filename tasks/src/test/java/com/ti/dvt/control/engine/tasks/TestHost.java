package com.ti.dvt.control.engine.tasks;

import com.ti.dvt.control.engine.activities.IActivityProvider;
import com.ti.dvt.control.engine.activities.IActivityProviderList;
import com.ti.dvt.control.engine.core.ControlEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.stream.Stream;

/**
 * Plays the host for a test class: a copy of the test library in a fresh folder, the settings the
 * stand-ins read, and the engine started with an empty provider list.
 */
public class TestHost {

	public static File start() throws IOException {
		File dir = Files.createTempDirectory("engine").toFile();
		Path source = Paths.get("src/test/resources/library");
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator)
				Files.copy(path, dir.toPath().resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("dvt.dataprovider.dirs", dir + "/dataproviders");
		System.setProperty("dvt.analysisfeature.dirs", dir + "/analysisfeatures");
		System.setProperty("dvt.user.dir", dir + "/user/");
		System.setProperty("dvt.workspace.dir", dir + "/workspace/");
		System.setProperty("dvt.base.dir", dir + "/");
		System.setProperty("dvt.cpus", "C55:55:0x100");
		ControlEngine.setActivityProviderList(new IActivityProviderList() {
			public ArrayList<IActivityProvider> getActivityProviders() {
				return new ArrayList<IActivityProvider>();
			}
		});
		return dir;
	}

	public interface Action {
		void run() throws Exception;
	}

	/** Runs the action and returns what it printed on standard output (bOut) or standard error. */
	public static String printed(boolean bOut, Action action) throws Exception {
		PrintStream stream = bOut ? System.out : System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		if (bOut)
			System.setOut(new PrintStream(printed, true));
		else
			System.setErr(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			if (bOut)
				System.setOut(stream);
			else
				System.setErr(stream);
		}
		return printed.toString();
	}
}
