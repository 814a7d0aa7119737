package MITI.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Options of the "Miscellaneous" text, such as
 * -java.parameters "-Dhttp.proxyHost=h -Dhttp.proxyPort=3128" -skip.download
 * An option starts with '-'; the word that follows it, unless it is an option too, is its value.
 */
public class MiscParams {

	private LinkedHashMap<String, String> values = new LinkedHashMap<>();

	public static MiscParams parse(String text) {
		MiscParams result = new MiscParams();
		String option = null;
		for (String word : split(text)) {
			if (word.startsWith("-")) {
				option = word;
				result.values.put(option, "");
			} else if (option != null) {
				result.values.put(option, word);
				option = null;
			}
		}
		return result;
	}

	/**
	 * Null when the option is absent, "" when it has no value; quotes around the value are removed.
	 */
	public String getValue(String option) {
		String value = values.get(option);
		if (value != null && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	public boolean contains(String option) {
		return values.containsKey(option);
	}

	/**
	 * Splits at white space outside double quotes; the quotes stay in the words.
	 */
	static List<String> split(String text) {
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false;
		for (char c : (text == null ? "" : text).toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			}
			if (Character.isWhitespace(c) && !quoted) {
				if (word.length() > 0) {
					words.add(word.toString());
					word.setLength(0);
				}
			} else {
				word.append(c);
			}
		}
		if (word.length() > 0) {
			words.add(word.toString());
		}
		return words;
	}
}
