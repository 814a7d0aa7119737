package MITI.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in plumbing, not a product class: the one HTTPS server on 127.0.0.1:443 that the hosts
 * file (jdk.net.hosts.file) points the services' names at. Each stand-in answers for its host
 * name. The certificate is the key store made at build time beside the trust store
 * (javax.net.ssl.trustStore), with the trust store's password.
 */
public class HttpsStandIn {

	private static HttpsServer server;
	private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();

	public static synchronized void route(String host, HttpHandler handler) throws Exception {
		if (server == null) {
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keyManagers(), null, null);
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/", exchange -> {
				String name = exchange.getRequestHeaders().getFirst("Host");
				HttpHandler target = name == null ? null : HOSTS.get(name.replaceFirst(":\\d+$", "").toLowerCase());
				if (target == null) {
					send(exchange, 404, "no stand-in for " + name);
				} else {
					target.handle(exchange);
				}
			});
			server.start();
		}
		HOSTS.put(host.toLowerCase(), handler);
	}

	/** The stand-ins' certificate and key. */
	public static KeyManager[] keyManagers() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "standin.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		return kmf.getKeyManagers();
	}

	public static void unroute(String host) {
		HOSTS.remove(host.toLowerCase());
	}

	/** Text as a JSON string. */
	public static String quote(String text) {
		StringBuilder result = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			result.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return result.append('"').toString();
	}

	/** The value of a string field of a flat JSON text; null when absent. */
	public static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	/** The fields of a form-urlencoded body. */
	public static Map<String, String> form(String body) {
		Map<String, String> result = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return result;
	}

	public static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		send(exchange, status, json);
	}

	public static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
