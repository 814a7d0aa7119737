/*
 * Unlike AWS Secrets Manager, which serves HTTPS and also accepts a secret's name or partial ARN,
 * this answers plain HTTP and finds a secret only by the exact ARN it was put under. It serves no
 * action but GetSecretValue and ignores any VersionId or VersionStage in the request, always
 * reporting v1 as AWSCURRENT. It also does not reject a request whose X-Amz-Date is far from the
 * current time.
 */
package MITI.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for AWS Secrets Manager, not a product class: GetSecretValue over plain HTTP on
 * 127.0.0.1:PORT, where AWS_ENDPOINT_URL_SECRETS_MANAGER points the SDK. It keeps the access keys
 * and the secrets it is given, and checks each request's SigV4 signature with the secret key.
 */
public class AwsSecretsManagerServer {

	private static final Pattern AUTHORIZATION = Pattern.compile(
			"AWS4-HMAC-SHA256 Credential=([^/]+)/(([^/]+)/([^/]+)/([^/]+)/aws4_request), ?SignedHeaders=([^,]+), ?Signature=([0-9a-f]+)");

	private final HttpServer server;
	private final Map<String, String> keys = new ConcurrentHashMap<>();
	private final Map<String, String> secrets = new ConcurrentHashMap<>();

	public AwsSecretsManagerServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", this::handle);
		server.start();
	}

	public void addKey(String accessKeyId, String secretAccessKey) {
		keys.put(accessKeyId, secretAccessKey);
	}

	public void putSecret(String arn, String value) {
		secrets.put(arn, value);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = HttpsStandIn.body(exchange);
		exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
		Matcher auth = AUTHORIZATION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
		String secretKey = auth.matches() ? keys.get(auth.group(1)) : null;
		if (secretKey == null) {
			error(exchange, "UnrecognizedClientException", "The security token included in the request is invalid.");
		} else if (!auth.group(7).equals(signature(exchange, body, auth, secretKey))) {
			error(exchange, "InvalidSignatureException", "The request signature we calculated does not match the signature you provided.");
		} else if (!"secretsmanager.GetSecretValue".equals(exchange.getRequestHeaders().getFirst("X-Amz-Target"))) {
			error(exchange, "InvalidAction", "Only GetSecretValue is served here.");
		} else {
			String arn = HttpsStandIn.field(body, "SecretId");
			String value = arn == null ? null : secrets.get(arn);
			if (value == null) {
				error(exchange, "ResourceNotFoundException", "Secrets Manager can't find the specified secret.");
			} else {
				HttpsStandIn.send(exchange, 200, "{\"ARN\":" + HttpsStandIn.quote(arn) + ",\"Name\":" + HttpsStandIn.quote(arn.substring(arn.lastIndexOf(':') + 1))
						+ ",\"SecretString\":" + HttpsStandIn.quote(value) + ",\"VersionId\":\"v1\",\"VersionStages\":[\"AWSCURRENT\"],\"CreatedDate\":1.7E9}");
			}
		}
	}

	private static void error(HttpExchange exchange, String type, String message) throws IOException {
		HttpsStandIn.send(exchange, 400, "{\"__type\":\"" + type + "\",\"message\":" + HttpsStandIn.quote(message) + "}");
	}

	/** The SigV4 signature of the request, computed as the service does. */
	private static String signature(HttpExchange exchange, String body, Matcher auth, String secretKey) {
		try {
			StringBuilder canonical = new StringBuilder(exchange.getRequestMethod()).append('\n')
					.append(exchange.getRequestURI().getRawPath()).append('\n')
					.append(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery()).append('\n');
			for (String name : auth.group(6).split(";")) {
				canonical.append(name).append(':').append(exchange.getRequestHeaders().getFirst(name).trim().replaceAll(" +", " ")).append('\n');
			}
			String payloadHash = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
			canonical.append('\n').append(auth.group(6)).append('\n').append(payloadHash != null ? payloadHash : sha256(body));
			String toSign = "AWS4-HMAC-SHA256\n" + exchange.getRequestHeaders().getFirst("X-Amz-Date") + "\n" + auth.group(2) + "\n" + sha256(canonical.toString());
			byte[] key = ("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8);
			for (String part : new String[] { auth.group(3), auth.group(4), auth.group(5), "aws4_request" }) {
				key = hmac(key, part);
			}
			return HexFormat.of().formatHex(hmac(key, toSign));
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] hmac(byte[] key, String data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
	}

	private static String sha256(String text) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
	}
}
