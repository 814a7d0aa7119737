package MITI.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public class StringUtil {

	/**
	 * Joins the items' texts with the separator; a null item prints as "null".
	 */
	public static String join(Collection<?> items, String separator) {
		return items.stream().map(String::valueOf).collect(Collectors.joining(separator));
	}

	public static String join(Object[] items, String separator) {
		return join(Arrays.asList(items), separator);
	}
}
