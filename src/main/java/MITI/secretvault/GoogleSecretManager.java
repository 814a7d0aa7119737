/*
 * Reads a secret version from Google Secret Manager with service-account credentials parsed from
 * the JSON key text in the options and scoped to cloud-platform, through a client that is closed
 * after the single call.
 */
package MITI.secretvault;

import MITI.util.file.FileUtil;

import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.secretmanager.v1.SecretManagerServiceClient;
import com.google.cloud.secretmanager.v1.SecretManagerServiceSettings;
import com.google.cloud.secretmanager.v1.SecretVersionName;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public class GoogleSecretManager extends SecretProvider
{
	@Override
	public String getSecret ( String secretId, Map<SecretProviderOption,String> options ) throws IOException
	{
		// A missing option becomes an empty string, so getBytes never sees null.
		String keyFile = options.getOrDefault(SecretProviderOption.PRIVATE_KEY_FILE, "");

		GoogleCredentials credential = GoogleCredentials
				.fromStream(new ByteArrayInputStream(keyFile.getBytes(FileUtil.UTF8)))
				.createScoped(new String[] { "https://www.googleapis.com/auth/cloud-platform" });
		
		credential.refreshIfExpired();
		
		try (SecretManagerServiceClient client = SecretManagerServiceClient.create(
				SecretManagerServiceSettings.newBuilder().setCredentialsProvider(FixedCredentialsProvider.create(credential)).build()
				)) {
		
			// The id must be a full resource name such as projects/p/secrets/s/versions/latest, or
			// parse throws and main reports the failure.
			SecretVersionName versionName = SecretVersionName.parse(secretId);
			
			return client.accessSecretVersion(versionName).getPayload().getData().toStringUtf8();
		}
	}
}
