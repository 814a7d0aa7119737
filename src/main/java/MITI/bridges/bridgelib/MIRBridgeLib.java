package MITI.bridges.bridgelib;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;
import MITI.util.rest.RestUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MIRBridgeLib
{
	/**
	 * Writes the XML text, after an XML declaration, to the file in UTF-8.
	 */
	public static void writeXmlFile(String xml, File file) throws IOException {
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml, StandardCharsets.UTF_8);
	}

	/**
	 * Saves what the URL answers with 200 into the target file. On any failure the target does
	 * not exist afterwards, and the error goes to the logger as a debug message.
	 */
	public static void downloadWebPageToFile(URL url, File target, String s, Proxy proxy, MIRLogger logger) {
		HttpURLConnection conn = null;
		try {
			conn = RestUtil.openConnection(url, proxy);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			target.delete();
			BLIB.DBG_DEBUG.log(logger, "Can not download " + url + ": " + e, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
