/*
 * Tests EclipseLib, which reads a request XML naming a platform folder and plug-in ids. It writes
 * a reply XML holding the class path of those plug-ins and of the ones they require. makePlugins
 * lays out the plug-ins before each test, and request writes the request file. Each test then
 * either calls executeRequest in this JVM or runs the main class in a child JVM through run, to
 * see its exit code and stderr. reply compares the whole reply file, success flag included,
 * against the expected canonical paths.
 */
package MITI.bridges.javabridgeinterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The EclipseLib command on plug-in folders made here: a platform with the core plug-in in two
 * versions, and an extension site with a folder plug-in that requires it.
 */
class EclipseLibTest {

	@TempDir
	Path dir;
	File platform, site, reply;

	/**
	 * Headers are read as name, value pairs after the manifest version. The jar holds only the
	 * manifest, which carries the plug-in's name and version.
	 */
	static File jarPlugin(File plugins, String name, String... headers) throws Exception {
		plugins.mkdirs();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		for (int i = 0; i < headers.length; i += 2) {
			manifest.getMainAttributes().putValue(headers[i], headers[i + 1]);
		}
		File jar = new File(plugins, name);
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		return jar;
	}

	@BeforeEach
	void makePlugins() throws Exception {
		platform = dir.resolve("eclipse").toFile();
		site = dir.resolve("extensions").toFile();
		reply = dir.resolve("reply.xml").toFile();
		File plugins = new File(platform, "plugins");
		// Core comes as 1.0.0, 1.10.0.v2 and 1.9.0, and the tests expect 1.10.0.v2. So versions
		// are compared number by number (10 above 9), not as text, where 1.9 would win. The first
		// name carries a singleton directive after ';' that is not part of the id.
		jarPlugin(plugins, "org.example.core_1.0.0.jar", "Bundle-SymbolicName", "org.example.core; singleton:=true", "Bundle-Version", "1.0.0");
		jarPlugin(plugins, "org.example.core_1.10.0.v2.jar", "Bundle-SymbolicName", "org.example.core", "Bundle-Version", "1.10.0.v2");
		jarPlugin(plugins, "org.example.core_1.9.0.jar", "Bundle-SymbolicName", "org.example.core", "Bundle-Version", "1.9.0");
		jarPlugin(plugins, "org.example.base_2.0.0.jar", "Bundle-SymbolicName", "org.example.base", "Bundle-Version", "2.0.0",
				"Require-Bundle", "org.example.core");
		// ui is a folder plug-in. Its Bundle-ClassPath of '.' and lib/ui.jar gives the folder and
		// the inner jar. Its Require-Bundle goes on a continuation line that starts with a space,
		// puts a version range on base and marks help, which exists nowhere, as optional.
		File ui = new File(site, "plugins/org.example.ui_1.0.0");
		new File(ui, "META-INF").mkdirs();
		new File(ui, "lib").mkdirs();
		Files.writeString(new File(ui, "lib/ui.jar").toPath(), "jar");
		Files.writeString(new File(ui, "META-INF/MANIFEST.MF").toPath(), "Manifest-Version: 1.0\n"
				+ "Bundle-SymbolicName: org.example.ui\nBundle-Version: 1.0.0\n"
				+ "Require-Bundle: org.example.base;bundle-version=\"[1.0.0,3.0.0)\",org.example.core,\n"
				+ " org.example.help;resolution:=optional\nBundle-ClassPath: .,lib/ui.jar\n");
		// platform.xml lists the platform base and the extension site as a file URI. ui_1.0.0 lies
		// only in that site, so only requests with usePlatformXml true are expected to reach that
		// version.
		File update = new File(platform, "configuration/org.eclipse.update");
		update.mkdirs();
		Files.writeString(new File(update, "platform.xml").toPath(), "<config><site url=\"platform:/base/\"/><site url=\""
				+ site.toURI() + "\"/></config>");
	}

	File request(boolean usePlatformXml, String... ids) throws Exception {
		StringBuilder xml = new StringBuilder("<Request eclipsePlatformBasePath=\"" + platform + "\" usePlatformXml=\"" + usePlatformXml
				+ "\" replyXmlFile=\"" + reply + "\">");
		for (String id : ids) {
			xml.append("<Plugin id=\"").append(id).append("\"/>");
		}
		File request = dir.resolve("request.xml").toFile();
		Files.writeString(request.toPath(), xml.append("</Request>").toString());
		return request;
	}

	/** Runs the command in a JVM of its own; returns its exit code and stderr. */
	static String run(String... args) throws Exception {
		// Four fixed slots (the java launcher, -cp, this JVM's class path and the main class),
		// then the arguments.
		String[] command = new String[args.length + 4];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = "MITI.bridges.javabridgeinterface.EclipseLib";
		System.arraycopy(args, 0, command, 4, args.length);
		// Stdout is thrown away and stderr is read to its end before waitFor, so the child cannot
		// block on a full pipe.
		ProcessBuilder builder = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD);
		// With JAVA_TOOL_OPTIONS set, the JVM prints a note about it on stderr, which would break
		// the startsWith checks on the output.
		builder.environment().remove("JAVA_TOOL_OPTIONS");
		Process process = builder.start();
		String err = new String(process.getErrorStream().readAllBytes());
		// Gives, for example, "0 " followed by stderr, so tests match the exit code as a prefix.
		return process.waitFor() + " " + err;
	}

	String reply(String success, File... files) throws Exception {
		String xml = Files.readString(reply.toPath());
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			paths[i] = files[i].getCanonicalPath();
		}
		// The reply must match exactly: XML header, success as a single-quoted attribute, and
		// paths joined by the path separator.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ClassPath success='" + success + "'>"
				+ String.join(File.pathSeparator, paths) + "</ClassPath>", xml);
		return xml;
	}

	@Test
	void computesTheClassPathOfThePlugins() throws Exception {
		jarPlugin(new File(platform, "plugins"), "org.example.ui_0.1.0.jar", "Bundle-SymbolicName", "org.example.ui", "Bundle-Version", "0.1.0");
		// Without platform.xml, ui resolves to ui_0.1.0 in the platform folder. The expected order
		// is base, then core, which base requires, then ui.
		assertTrue(run("-r", request(false, "org.example.base", "org.example.ui").getPath()).startsWith("0 "));
		reply("true", new File(platform, "plugins/org.example.base_2.0.0.jar"), new File(platform, "plugins/org.example.core_1.10.0.v2.jar"),
				new File(platform, "plugins/org.example.ui_0.1.0.jar"));
	}

	@Test
	void computesTheClassPathFromPlatformXml() throws Exception {
		File ui = new File(site, "plugins/org.example.ui_1.0.0");
		assertTrue(new EclipseLib().executeRequest(request(true, "org.example.ui")));
		// Through platform.xml, ui_1.0.0 comes first with its folder and lib/ui.jar, then base and
		// core. The missing optional help does not stop success.
		reply("true", ui, new File(ui, "lib/ui.jar"), new File(platform, "plugins/org.example.base_2.0.0.jar"),
				new File(platform, "plugins/org.example.core_1.10.0.v2.jar"));
	}

	@Test
	void aMissingPluginFails() throws Exception {
		assertEquals(false, new EclipseLib().executeRequest(request(false, "org.example.core", "org.example.missing")));
		// The request fails, yet the reply still lists the core that was found, with success
		// 'false'.
		reply("false", new File(platform, "plugins/org.example.core_1.10.0.v2.jar"));
		// Each test gets a new temp folder, so ui_0.1.0 from the first test is absent here, and ui
		// cannot be found without platform.xml.
		assertEquals(false, new EclipseLib().executeRequest(request(false, "org.example.ui")));

		// an optional plug-in that is absent is still missing for a plug-in that requires it
		File plugins = new File(platform, "plugins");
		jarPlugin(plugins, "org.example.strict_1.0.0.jar", "Bundle-SymbolicName", "org.example.strict", "Require-Bundle", "org.example.help");
		// strict requires help with no optional directive, so the request fails even though ui
		// marks help optional.
		assertEquals(false, new EclipseLib().executeRequest(request(true, "org.example.ui", "org.example.strict")));
		// A quoted resolution value is expected to count as optional, just like the bare one in
		// ui's manifest.
		jarPlugin(plugins, "org.example.lax_1.0.0.jar", "Bundle-SymbolicName", "org.example.lax",
				"Require-Bundle", "org.example.gone;resolution:=\"optional\"");
		assertEquals(true, new EclipseLib().executeRequest(request(false, "org.example.lax")));
	}

	@Test
	void reportsBadArgumentsAndRequests() throws Exception {
		File missing = dir.resolve("none.xml").toFile();
		assertEquals("Request xml file is missing: " + missing,
				assertThrows(IllegalArgumentException.class, () -> new EclipseLib().executeRequest(missing)).getMessage());
		// From the command line, a missing -r gives exit code 1 and the message on stderr, where
		// executeRequest throws instead.
		assertTrue(run().startsWith("1 Missing option: -r\n"));
		assertTrue(run("-r").startsWith("1 The option -r needs a file."));

		File malformed = dir.resolve("bad.xml").toFile();
		Files.writeString(malformed.toPath(), "<Request>");
		String out = run("-r", malformed.getPath());
		// A request that does not parse still ends with exit code 0. The error shows on stderr as
		// a LogEvent of level 1 with the SAXParseException stack trace.
		assertTrue(out.startsWith("0 ") && out.contains("<LogEvent id=\"\" level=\"1\">Fatal error<StackTrace>org.xml.sax.SAXParseException"), out);
	}
}
