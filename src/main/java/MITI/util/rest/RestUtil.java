package MITI.util.rest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;

public class RestUtil {

	/**
	 * Opens an HTTP or HTTPS connection, through the proxy when one is given.
	 */
	public static HttpURLConnection openConnection(URL url, Proxy proxy) throws IOException, GeneralSecurityException {
		return (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
	}
}
