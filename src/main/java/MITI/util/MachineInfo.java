package MITI.util;

/**
 * Facts about the machine this JVM runs on.
 */
public class MachineInfo {

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
