/*
 * Unlike Azure Key Vault, which requires an api-version query parameter and checks the token's
 * audience, this ignores the query and accepts any token it issued. Its tokens never expire,
 * whatever expires_in says.
 */
package MITI.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Azure Key Vault and its sign-in (login.microsoftonline.com), not a product class,
 * answering through HttpsStandIn for VAULT.vault.azure.net. It keeps the tenant, the application's
 * id and secret and the vault's secrets it is given: a client-credentials token request with that
 * secret gets a token, and a secret request with that token gets the secret.
 */
public class AzureKeyVaultServer {

	private final String tenant, clientId, clientSecret, vaultHost;
	/** Secret name to its versions, the latest last. */
	private final Map<String, LinkedHashMap<String, String>> secrets = new ConcurrentHashMap<>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public AzureKeyVaultServer(String tenant, String clientId, String clientSecret, String vault) throws Exception {
		this.tenant = tenant;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		vaultHost = vault + ".vault.azure.net";
		HttpsStandIn.route("login.microsoftonline.com", this::login);
		HttpsStandIn.route(vaultHost, this::vault);
	}

	public void putSecret(String name, String version, String value) {
		secrets.computeIfAbsent(name, n -> new LinkedHashMap<>()).put(version, value);
	}

	private void login(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().equals("/" + tenant + "/oauth2/v2.0/token")) {
			HttpsStandIn.sendJson(exchange, 404, "{\"error\":\"not_found\"}");
			return;
		}
		Map<String, String> form = HttpsStandIn.form(HttpsStandIn.body(exchange));
		if (!"client_credentials".equals(form.get("grant_type")) || !clientId.equals(form.get("client_id"))
				|| !clientSecret.equals(form.get("client_secret"))) {
			HttpsStandIn.sendJson(exchange, 401, "{\"error\":\"invalid_client\",\"error_description\":\"AADSTS7000215: Invalid client secret provided.\"}");
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		HttpsStandIn.sendJson(exchange, 200, "{\"token_type\":\"Bearer\",\"expires_in\":3599,\"ext_expires_in\":3599,\"access_token\":\"" + token + "\"}");
	}

	private void vault(HttpExchange exchange) throws IOException {
		String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		if (!authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer authorization=\"https://login.microsoftonline.com/" + tenant
					+ "\", resource=\"https://vault.azure.net\"");
			HttpsStandIn.sendJson(exchange, 401, "{\"error\":{\"code\":\"Unauthorized\",\"message\":\"AKV10000: Request is missing a Bearer or PoP token.\"}}");
			return;
		}
		String[] path = exchange.getRequestURI().getPath().split("/");
		LinkedHashMap<String, String> versions = path.length > 2 && path[1].equals("secrets") ? secrets.get(path[2]) : null;
		String version = versions == null ? null : path.length > 3 ? path[3] : versions.keySet().stream().reduce((a, b) -> b).orElse(null);
		String value = version == null ? null : versions.get(version);
		if (value == null) {
			HttpsStandIn.sendJson(exchange, 404, "{\"error\":{\"code\":\"SecretNotFound\",\"message\":\"A secret with (name/id) was not found in this key vault.\"}}");
		} else {
			HttpsStandIn.sendJson(exchange, 200, "{\"value\":" + HttpsStandIn.quote(value) + ",\"id\":\"https://" + vaultHost + "/secrets/" + path[2] + "/"
					+ version + "\",\"attributes\":{\"enabled\":true}}");
		}
	}
}
