/*
 * Base type for the secret back ends; getInstance maps AMAZON, AZURE and GOOGLE to their classes
 * and any other type to null, which main reports as an unknown provider.
 */
package MITI.secretvault;

import java.io.IOException;
import java.util.Map;

public abstract class SecretProvider
{
	public static SecretProvider getInstance (SecretProviderType type) {
		switch (type) {
		case AMAZON:
			return new AmazonSecretManager();
		case AZURE:
			return new AzureSecretVault();
		case GOOGLE:
			return new GoogleSecretManager();
		default:
			break;
		}
		return null;
	}

	public abstract String getSecret ( String id, Map<SecretProviderOption,String> options ) throws IOException;
}
