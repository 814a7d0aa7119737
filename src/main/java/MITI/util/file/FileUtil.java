/*
 * Gives the UTF-8 charset a short shared name, FileUtil.UTF8.
 */
package MITI.util.file;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	public static final Charset UTF8 = StandardCharsets.UTF_8;
}
