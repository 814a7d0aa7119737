package MITI.bridges.eclipselib;

import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Computes the class path of Eclipse plug-ins and of the plug-ins they require.
 */
public class EclipseLib {

	public EclipseLib() {
	}

	/**
	 * Resolves over the plugins/ folders of the sites that the platform's
	 * configuration/org.eclipse.update/platform.xml names (platform:/base/ is the platform folder).
	 */
	public boolean computeEclipseClasspath(String platformDir, List<String> pluginIds, ClassPath classPath) throws IOException {
		File platformXml = new File(platformDir, "configuration/org.eclipse.update/platform.xml");
		if (!platformXml.isFile()) {
			BLIB.WRN_FILE_NOT_FOUND.log(platformXml.getPath());
			return false;
		}
		Element config;
		try (InputStream in = new FileInputStream(platformXml)) {
			config = XmlUtil.parseStream(in);
		}
		PluginCollection plugins = new PluginCollection();
		for (Element site : XmlUtil.getChildElements(config, "site")) {
			String url = site.getAttribute("url");
			File siteDir = url.startsWith("platform:/base/") ? new File(platformDir, url.substring("platform:/base/".length()))
					: new File(URI.create(url));
			addPlugins(new File(siteDir, "plugins"), plugins);
		}
		return computeClasspath(platformDir, plugins, pluginIds, classPath);
	}

	/**
	 * Resolves over the platform's plugins/ folder.
	 */
	public boolean computeEclipseClasspathFromPlugins(String platformDir, List<String> pluginIds, ClassPath classPath) throws IOException {
		PluginCollection plugins = new PluginCollection();
		addPlugins(new File(platformDir, "plugins"), plugins);
		return computeClasspath(platformDir, plugins, pluginIds, classPath);
	}

	private static void addPlugins(File pluginsDir, PluginCollection plugins) throws IOException {
		File[] files = pluginsDir.listFiles();
		for (File file : files == null ? new File[0] : files) {
			Plugin plugin = Plugin.read(file);
			if (plugin != null) {
				plugins.addPlugin(plugin);
			}
		}
	}

	/**
	 * Adds each requested plug-in and, transitively, those it requires, each once. False when a
	 * requested or non-optional required plug-in is missing, or the class path is not complete.
	 */
	private static boolean computeClasspath(String platformDir, PluginCollection plugins, List<String> pluginIds, ClassPath classPath) {
		Set<String> added = new HashSet<>();
		boolean success = true;
		for (String id : pluginIds) {
			success &= addPlugin(platformDir, plugins, id, false, added, classPath);
		}
		return success && classPath.isComplete();
	}

	private static boolean addPlugin(String platformDir, PluginCollection plugins, String id, boolean optional, Set<String> added, ClassPath classPath) {
		Plugin plugin = plugins.findPlugin(id);
		if (plugin == null) {
			if (!optional) {
				BLIB.WRN_FILE_NOT_FOUND.log(new File(platformDir, "plugins/" + id).getPath());
			}
			return optional;
		}
		if (!added.add(id)) {
			return true;
		}
		plugin.addTo(classPath);
		boolean success = true;
		for (Map.Entry<String, Boolean> required : plugin.requires.entrySet()) {
			success &= addPlugin(platformDir, plugins, required.getKey(), required.getValue(), added, classPath);
		}
		return success;
	}
}
