/*
 * Reads a secret from Azure Key Vault using a secret URL plus a tenant, application ID and
 * application secret. getSecret parses the vault name, secret name and optional version from the
 * URL. getAzureSecret then reads the value with a client-secret credential. A null result means an
 * empty input or a URL of another shape.
 */
package MITI.secretvault;

import com.azure.identity.ClientSecretCredential;
import com.azure.identity.ClientSecretCredentialBuilder;
import com.azure.security.keyvault.secrets.SecretClient;
import com.azure.security.keyvault.secrets.SecretClientBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class AzureSecretVault extends SecretProvider
{
	public final static String AZURE_VAUT_URL = "https://%s.vault.azure.net",
			AZURE_SECRET_URL_ELEMENT ="secrets";

	@Override
	public String getSecret ( String id, Map<SecretProviderOption,String> options )
	{
		return getSecret(id, options.get(SecretProviderOption.TENANT_ID), options.get(SecretProviderOption.APP_ID), options.get(SecretProviderOption.APP_SECRET));
	}
	
	public static String getSecret ( String id, String tenant, String applicationId, String applicationSecret )
	{
		String secret = null;
		
		// All four inputs must be non-null and non-empty, or null is returned without contacting
		// Azure.
		if (id != null && !id.isEmpty() && tenant != null && !tenant.isEmpty() && applicationId != null && !applicationId.isEmpty() && applicationSecret != null && !applicationSecret.isEmpty())
		{
			String vaultName = null, secretId = null, secretVersionId = null;
			
			try {
				URL url = new URL(id);
				
				String domain = url.getHost();
				if (domain != null) {
					// Only the first host label is kept: myvault.vault.azure.net gives myvault.
					vaultName = domain.split("\\.")[0];
				}
				
				String path = url.getPath();
				if (path != null) {
					// A path of /secrets/db/abc123 splits into empty, secrets, db and abc123. So
					// element 1 must be secrets in any case, element 2 is the secret name and
					// element 3 is the optional version.
					String[] pathElements = path.split("/");
				
					if (pathElements.length > 1 && pathElements[1].compareToIgnoreCase(AZURE_SECRET_URL_ELEMENT) == 0) {
						if (pathElements.length > 2) {
							secretId = pathElements[2];
						
							if (pathElements.length > 3) {
								secretVersionId = pathElements[3];
							}
						}
					}
				}
				
				if (vaultName != null && !vaultName.isEmpty() && secretId != null && !secretId.isEmpty()) {
					secret = getAzureSecret(tenant, applicationId, applicationSecret, vaultName, secretId, secretVersionId);
				}
			} catch (MalformedURLException e) {
				// not a secret URL: no secret is returned
			}
		}
    	
        return secret;
	}
	
	
	public static String getAzureSecret ( String tenantId, String applicationId, String applicationSecret, String vaultName, String secretId, String secretVersionId )
	{
		String secret = null;
		
		ClientSecretCredential credential = new ClientSecretCredentialBuilder().tenantId(tenantId).clientId(applicationId).clientSecret(applicationSecret).build();

		// The vault URL is rebuilt from the name alone, so the rest of the original host is not
		// used.
		SecretClient client = new SecretClientBuilder()
				.vaultUrl(String.format(AZURE_VAUT_URL, vaultName))
				.credential(credential)
				.buildClient();

		// Without a version, the client reads the secret's latest version.
		if (secretVersionId != null)
			secret = client.getSecret(secretId, secretVersionId).getValue();
		else
			secret = client.getSecret(secretId).getValue();
		
        return secret;
	}
}
