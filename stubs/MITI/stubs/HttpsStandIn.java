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
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "standin.p12"))) {
				keys.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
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

	public static void unroute(String host) {
		HOSTS.remove(host.toLowerCase());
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
