package MITI.bridges.eclipselib;

import MITI.bridges.javabridgeinterface.ClassPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * An Eclipse plug-in: a jar or a folder under a plugins/ folder, described by its
 * META-INF/MANIFEST.MF. Plug-ins order by id, then newest version first.
 */
public class Plugin implements Comparable<Plugin> {

	String id;
	private String version;
	private File file;
	/** Required plug-in ids, in order, each with whether it is optional. */
	Map<String, Boolean> requires = new LinkedHashMap<>();
	private List<String> bundleClassPath = new ArrayList<>();

	/**
	 * Reads a plug-in jar or folder; null when it has no manifest naming a Bundle-SymbolicName.
	 */
	static Plugin read(File file) throws IOException {
		Manifest manifest = null;
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF");
			if (mf.isFile()) {
				try (InputStream in = new FileInputStream(mf)) {
					manifest = new Manifest(in);
				}
			}
		} else if (file.getName().endsWith(".jar")) {
			try (JarFile jar = new JarFile(file)) {
				manifest = jar.getManifest();
			}
		}
		Attributes attributes = manifest == null ? null : manifest.getMainAttributes();
		String name = attributes == null ? null : attributes.getValue("Bundle-SymbolicName");
		if (name == null) {
			return null;
		}
		Plugin plugin = new Plugin();
		plugin.file = file;
		plugin.id = name.split(";")[0].trim();
		String version = attributes.getValue("Bundle-Version");
		plugin.version = version == null ? "0.0.0" : version.trim();
		for (String clause : split(attributes.getValue("Require-Bundle"))) {
			plugin.requires.put(clause.split(";")[0].trim(), clause.replace(" ", "").replace("\"", "").contains(";resolution:=optional"));
		}
		for (String entry : split(attributes.getValue("Bundle-ClassPath"))) {
			plugin.bundleClassPath.add(entry.split(";")[0].trim());
		}
		return plugin;
	}

	/** Splits a manifest header at the commas outside double quotes. */
	private static List<String> split(String header) {
		List<String> result = new ArrayList<>();
		if (header != null) {
			boolean quoted = false;
			int start = 0;
			for (int i = 0; i <= header.length(); i++) {
				if (i == header.length() || (header.charAt(i) == ',' && !quoted)) {
					if (!header.substring(start, i).isBlank()) {
						result.add(header.substring(start, i).trim());
					}
					start = i + 1;
				} else if (header.charAt(i) == '"') {
					quoted = !quoted;
				}
			}
		}
		return result;
	}

	/**
	 * Adds a jar plug-in, or the Bundle-ClassPath entries of a folder plug-in ("." or no
	 * Bundle-ClassPath: the folder itself).
	 */
	void addTo(ClassPath classPath) {
		if (!file.isDirectory() || bundleClassPath.isEmpty()) {
			classPath.addFiles(file);
			return;
		}
		for (String entry : bundleClassPath) {
			if (entry.equals(".")) {
				classPath.addFiles(file);
			} else {
				classPath.addRelativePaths(file, entry);
			}
		}
	}

	@Override
	public int compareTo(Plugin other) {
		int result = id.compareTo(other.id);
		String[] mine = version.split("\\.", 4), others = other.version.split("\\.", 4);
		for (int i = 0; result == 0 && i < 4; i++) {
			String a = i < mine.length ? mine[i] : "", b = i < others.length ? others[i] : "";
			// newest first: the numbers, then the qualifier, in reverse
			result = i < 3 ? Long.compare(number(b), number(a)) : b.compareTo(a);
		}
		return result;
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public String toString() {
		return id + "_" + version + " (" + file.getPath() + ")";
	}
}
