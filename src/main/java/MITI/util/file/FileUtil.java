package MITI.util.file;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	public static final Charset UTF8 = StandardCharsets.UTF_8;

	/**
	 * Deletes a file; null or a missing file gives false.
	 */
	public static boolean delete(File file) {
		return file != null && file.delete();
	}
}
