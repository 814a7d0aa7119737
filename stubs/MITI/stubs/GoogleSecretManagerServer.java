package MITI.stubs;

import com.google.cloud.secretmanager.v1.AccessSecretVersionRequest;
import com.google.cloud.secretmanager.v1.AccessSecretVersionResponse;
import com.google.cloud.secretmanager.v1.SecretPayload;
import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpExchange;

import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Secret Manager and its sign-in, not a product class: the token endpoint
 * (oauth2.googleapis.com/token, through HttpsStandIn) and AccessSecretVersion over gRPC with TLS on
 * 127.0.0.2:443 (secretmanager.googleapis.com). It keeps the service accounts' public keys and the
 * secret versions it is given. A JWT-bearer assertion signed by a known account gets an access
 * token; a call with that token, or with a JWT the account signed itself, gets the secret.
 */
public class GoogleSecretManagerServer {

	private final Map<String, PublicKey> accounts = new ConcurrentHashMap<>();
	private final Map<String, String> secrets = new ConcurrentHashMap<>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Server server;

	public GoogleSecretManagerServer() throws Exception {
		HttpsStandIn.route("oauth2.googleapis.com", this::token);
		MethodDescriptor<AccessSecretVersionRequest, AccessSecretVersionResponse> access = MethodDescriptor
				.<AccessSecretVersionRequest, AccessSecretVersionResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY)
				.setFullMethodName("google.cloud.secretmanager.v1.SecretManagerService/AccessSecretVersion")
				.setRequestMarshaller(ProtoUtils.marshaller(AccessSecretVersionRequest.getDefaultInstance()))
				.setResponseMarshaller(ProtoUtils.marshaller(AccessSecretVersionResponse.getDefaultInstance())).build();
		ServerServiceDefinition service = ServerServiceDefinition.builder("google.cloud.secretmanager.v1.SecretManagerService")
				.addMethod(access, ServerCalls.asyncUnaryCall((request, response) -> {
					String value = secrets.get(request.getName());
					if (value == null) {
						response.onError(Status.NOT_FOUND.withDescription("Secret Version [" + request.getName() + "] not found.").asRuntimeException());
					} else {
						response.onNext(AccessSecretVersionResponse.newBuilder().setName(request.getName())
								.setPayload(SecretPayload.newBuilder().setData(ByteString.copyFromUtf8(value))).build());
						response.onCompleted();
					}
				})).build();
		ServerInterceptor authorization = new ServerInterceptor() {
			@Override
			public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
				String bearer = String.valueOf(headers.get(Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER)));
				if (bearer.startsWith("Bearer ") && (tokens.contains(bearer.substring(7)) || isSigned(bearer.substring(7)))) {
					return next.startCall(call, headers);
				}
				call.close(Status.UNAUTHENTICATED.withDescription("Request had invalid authentication credentials."), new Metadata());
				return new ServerCall.Listener<Q>() {
				};
			}
		};
		server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.2", 443), TlsServerCredentials.newBuilder().keyManager(HttpsStandIn.keyManagers()).build())
				.addService(ServerInterceptors.intercept(service, authorization)).build().start();
	}

	public void addServiceAccount(String clientEmail, PublicKey key) {
		accounts.put(clientEmail, key);
	}

	/** name: projects/P/secrets/S/versions/V */
	public void putSecret(String name, String value) {
		secrets.put(name, value);
	}

	public void stop() {
		server.shutdownNow();
		HttpsStandIn.unroute("oauth2.googleapis.com");
	}

	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = HttpsStandIn.form(HttpsStandIn.body(exchange));
		if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(form.get("grant_type")) || !isSigned(form.get("assertion"))) {
			HttpsStandIn.sendJson(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid JWT Signature.\"}");
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		HttpsStandIn.sendJson(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":3599,\"token_type\":\"Bearer\"}");
	}

	/** True for an RS256 JWT whose issuer is a known account and whose signature its key verifies. */
	private boolean isSigned(String jwt) {
		try {
			String[] parts = jwt.split("\\.");
			String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(accounts.get(HttpsStandIn.field(claims, "iss")));
			signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
			return signature.verify(Base64.getUrlDecoder().decode(parts[2]));
		} catch (Exception e) {
			return false;
		}
	}
}
