package MITI.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the default Maven repository (repo.maven.apache.org), not a product class. It
 * serves /maven2/** from folders in repository layout (the first that holds a file wins), over
 * HTTPS through HttpsStandIn, and also as an HTTP proxy on a port of its own that tunnels CONNECT
 * to the host and port named (the hosts file points the repository at HttpsStandIn) and answers
 * absolute-URI GETs for any host itself. It keeps the URIs it was asked for, and each CONNECT
 * as "CONNECT host:port".
 *
 * Start: java -cp target/test-classes MITI.stubs.MavenRepositoryServer FOLDER... (with the hosts
 * file and trust store of the README in JAVA_TOOL_OPTIONS).
 */
public class MavenRepositoryServer {

	private final File[] roots;
	private final HttpServer plain;
	private final ServerSocket proxy;
	public final List<String> requests = new CopyOnWriteArrayList<>();

	public MavenRepositoryServer(File... roots) throws Exception {
		this.roots = roots;
		HttpsStandIn.route("repo.maven.apache.org", this::handle);
		plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		plain.createContext("/", this::handle);
		plain.start();
		proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			try {
				while (true) {
					Socket client = proxy.accept();
					daemon(() -> tunnel(client));
				}
			} catch (IOException closed) {
			}
		});
	}

	public int getProxyPort() {
		return proxy.getLocalPort();
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
		}
		plain.stop(0);
		HttpsStandIn.unroute("repo.maven.apache.org");
	}

	/** Joins the client to the CONNECT target, or hands its request to the plain HTTP server. */
	private void tunnel(Socket client) {
		try (client) {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			while (head.indexOf("\r\n\r\n") < 0) {
				int c = in.read();
				if (c < 0) {
					return;
				}
				head.append((char) c);
			}
			String[] line = head.toString().split(" ", 3);
			Socket target;
			if (line[0].equals("CONNECT")) {
				requests.add("CONNECT " + line[1]);
				int colon = line[1].lastIndexOf(':');
				target = new Socket(line[1].substring(0, colon), Integer.parseInt(line[1].substring(colon + 1)));
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				target = new Socket("127.0.0.1", plain.getAddress().getPort());
				target.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			}
			try (target) {
				Thread upstream = daemon(() -> pipe(client, target));
				pipe(target, client);
				upstream.join();
			}
		} catch (IOException | InterruptedException e) {
		}
	}

	private static Thread daemon(Runnable run) {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
		}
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
