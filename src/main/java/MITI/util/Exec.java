package MITI.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Exec {

	/**
	 * Splits a line of Java parameters at white space (double quotes group) and each parameter at
	 * its first '=': "-Dhttp.proxyHost=h -Dhttp.proxyPort=8080" gives {"-Dhttp.proxyHost":"h",
	 * "-Dhttp.proxyPort":"8080"}. A parameter without '=' maps to "".
	 */
	public static Map<String, String> getEnvVars(String javaParams) {
		Map<String, String> result = new LinkedHashMap<>();
		for (String param : MiscParams.split(javaParams)) {
			int p = param.indexOf('=');
			if (p < 0) {
				result.put(param, "");
			} else {
				result.put(param.substring(0, p), param.substring(p + 1));
			}
		}
		return result;
	}
}
