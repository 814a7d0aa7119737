package MITI.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the default Maven repository (repo.maven.apache.org), not a product class. It
 * serves /maven2/** from folders in repository layout (the first that holds a file wins), over
 * HTTPS through HttpsStandIn, and also as a plain HTTP proxy on a port of its own that answers
 * absolute-URI GETs for any host (no CONNECT). It keeps the URIs it was asked for.
 *
 * Start: java -cp target/test-classes MITI.stubs.MavenRepositoryServer FOLDER... (with the hosts
 * file and trust store of the README in JAVA_TOOL_OPTIONS).
 */
public class MavenRepositoryServer {

	private final File[] roots;
	private final HttpServer proxy;
	public final List<String> requests = new CopyOnWriteArrayList<>();

	public MavenRepositoryServer(File... roots) throws Exception {
		this.roots = roots;
		HttpsStandIn.route("repo.maven.apache.org", this::handle);
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		proxy.createContext("/", this::handle);
		proxy.start();
	}

	public int getProxyPort() {
		return proxy.getAddress().getPort();
	}

	public void stop() {
		proxy.stop(0);
		HttpsStandIn.unroute("repo.maven.apache.org");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestURI().toString());
		if (!exchange.getRequestMethod().equals("GET") || !path.startsWith("/maven2/") || path.contains("..")) {
			HttpsStandIn.send(exchange, 404, "");
		} else if (path.equals("/maven2/")) {
			HttpsStandIn.send(exchange, 200, "maven2");
		} else {
			for (File root : roots) {
				File file = new File(root, path.substring("/maven2/".length()));
				if (file.isFile()) {
					HttpsStandIn.send(exchange, 200, Files.readAllBytes(file.toPath()));
					return;
				}
			}
			HttpsStandIn.send(exchange, 404, "");
		}
	}

	public static void main(String[] args) throws Exception {
		File[] roots = new File[args.length];
		for (int i = 0; i < args.length; i++) {
			roots[i] = new File(args[i]);
		}
		System.out.println("proxy port " + new MavenRepositoryServer(roots).getProxyPort());
	}
}
