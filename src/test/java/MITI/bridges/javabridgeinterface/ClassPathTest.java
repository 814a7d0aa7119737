/*
 * Checks ClassPath, which gathers jar and zip paths through its add methods and joins them with
 * File.pathSeparator in build. setUp points mir.home at a fresh temp folder and sends MIRLogger
 * events into a list before the ClassPath is made from MIRSetup.getDefault(). tearDown puts
 * logging back on stderr and clears the property. The tests expect a missing required entry, or a
 * directory without archives, to leave the path incomplete and log a warning. Optional entries
 * that are missing add nothing and log nothing.
 */
package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.mimb.MIRSetup;
import MITI.server.services.common.LogEvent;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassPathTest {

	@TempDir
	Path dir;
	final List<LogEvent> events = new ArrayList<>();
	ClassPath classPath;

	@BeforeEach
	void setUp() {
		System.setProperty("mir.home", dir.toString());
		MIRLogger.init(new LogEventHandler[] { events::add });
		classPath = new ClassPath(MIRSetup.getDefault(), MIRLogger.getLogger());
	}

	@AfterEach
	void tearDown() {
		MIRLogger.init(new LogEventHandler[] { System.err::println });
		System.clearProperty("mir.home");
	}

	/**
	 * Creates the file and its folders and writes its own relative path into it, so every entry
	 * the tests add exists and is not empty.
	 */
	File file(String path) throws Exception {
		File file = dir.resolve(path).toFile();
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), path);
		return file;
	}

	/**
	 * Builds text in the form build() is compared against: absolute paths, in the given order,
	 * joined by the path separator.
	 */
	String join(File... files) {
		List<String> paths = new ArrayList<>();
		for (File f : files) {
			paths.add(f.getAbsolutePath());
		}
		return String.join(File.pathSeparator, paths);
	}

	@Test
	void buildsFilesInOrder() throws Exception {
		File a = file("a.jar"), b = file("lib/b.jar"), c = file("lib/c.zip"), d = file("jars/d.jar"), e = file("jars/e.zip");
		file("jars/notes.txt");
		classPath.addFiles(a);
		classPath.addRelativePaths(dir.resolve("lib").toFile(), "b.jar", "c.zip");
		classPath.addOptionalFiles(new File(dir.toFile(), "missing.jar"));
		classPath.addOptionalRelativePaths(new File(dir.toFile(), "nowhere"), "x.jar");
		classPath.addFiles(dir.resolve("lib").toFile());
		classPath.addDirectory(dir.resolve("jars").toFile());

		String built = classPath.build();
		// Expected head: a, then b and c from lib, then the lib folder itself from addFiles. The
		// missing optional jar and the missing base folder add nothing. The two archives from jars
		// are only checked for presence below, not for order.
		assertTrue(built.startsWith(join(a, b, c, dir.resolve("lib").toFile()) + File.pathSeparator), built);
		// Six entries are expected: a, b, c, lib, d and e, so notes.txt in jars is expected to be
		// left out.
		assertEquals(6, built.split(File.pathSeparator).length, built);
		assertTrue(built.contains(d.getAbsolutePath()) && built.contains(e.getAbsolutePath()), built);
		assertTrue(classPath.isComplete());
		// Fails if any event has level WARNING or a lower number, so a missing optional entry must
		// not warn.
		assertTrue(events.stream().allMatch(event -> event.getLevel() > LogEvent.WARNING));
	}

	@Test
	void keepsTheFirstJarOfAName() throws Exception {
		File first = file("one/x.jar");
		classPath.addFiles(first, file("two/x.jar"));
		// The second x.jar lies in another folder but has the same file name, so build is expected
		// to give only the first path.
		assertEquals(first.getAbsolutePath(), classPath.build());
		assertTrue(classPath.isComplete());
	}

	@Test
	void missingRequiredFilesMakeItIncomplete() throws Exception {
		File missing = new File(dir.toFile(), "missing.jar");
		classPath.addFiles(missing);
		assertFalse(classPath.isComplete());
		// The message quotes getPath(), the path as it was given, not the absolute one.
		assertEquals("File not found: '" + missing.getPath() + "'.", events.get(0).getMessage());
		assertEquals(LogEvent.WARNING, events.get(0).getLevel());

		ClassPath other = new ClassPath(MIRSetup.getDefault(), MIRLogger.getLogger());
		// A relative path under a base folder that does not exist counts as missing too.
		other.addRelativePaths(new File(dir.toFile(), "nowhere"), "a.jar");
		assertFalse(other.isComplete());

		ClassPath empty = new ClassPath(MIRSetup.getDefault(), MIRLogger.getLogger());
		file("empty/readme.txt");
		empty.addDirectory(dir.resolve("empty").toFile());
		// A directory that holds no jar or zip makes the path incomplete, and build then gives an
		// empty string.
		assertFalse(empty.isComplete());
		assertEquals("", empty.build());
	}
}
