package MITI.bridges.mimb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Properties;

/**
 * The installation folder: java/ holds the product jars, data/download/ the Maven downloads and
 * conf/conf.properties the Java options (key java.options).
 */
public class MIRSetup {

	private File home;

	private MIRSetup(File home) {
		this.home = home;
	}

	/**
	 * The home folder is the system property mir.home, else the folder above the java/ folder that
	 * holds the jar this class was loaded from.
	 */
	public static MIRSetup getDefault() {
		String home = System.getProperty("mir.home");
		if (home != null) {
			return new MIRSetup(new File(home));
		}
		try {
			File jar = new File(MIRSetup.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new MIRSetup(jar.getAbsoluteFile().getParentFile().getParentFile());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public File getJavaDirectory() {
		return new File(home, "java");
	}

	public File getDownloadDirectory() {
		return new File(home, "data/download");
	}

	public String getJavaExecutable() {
		return new File(System.getProperty("java.home"), "bin/java").getPath();
	}

	/**
	 * The java.options line of conf/conf.properties; "" when there is none.
	 */
	public String getJavaOptions() {
		Properties conf = new Properties();
		try (InputStream in = new FileInputStream(new File(home, "conf/conf.properties"))) {
			conf.load(in);
		} catch (IOException e) {
			// no conf file: no options
		}
		return conf.getProperty("java.options", "");
	}
}
