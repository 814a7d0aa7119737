/*
 * Reads a secret from AWS Secrets Manager using an ARN and an access key pair. The static
 * getSecret checks the inputs and takes the region from the ARN. getAwsSecret then builds a client
 * for that region and fetches the value. A null result means an input was empty or the ARN was too
 * short.
 */
package MITI.secretvault;

import java.util.Base64;
import java.util.Map;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.secretsmanager.SecretsManagerClient;
import software.amazon.awssdk.services.secretsmanager.model.GetSecretValueRequest;
import software.amazon.awssdk.services.secretsmanager.model.GetSecretValueResponse;

public class AmazonSecretManager extends SecretProvider
{
	@Override
	public String getSecret ( String id, Map<SecretProviderOption,String> options )
	{
		return getSecret(id, options.get(SecretProviderOption.ACCESS_KEY_ID), options.get(SecretProviderOption.SECRET_ACCESS_KEY));
	}
	
	public static String getSecret ( String id, String accessKeyId, String secretAccessKey )
	{
		String secret = null;
		
		// All three values must be non-null and non-empty; otherwise null is returned without any
		// call to AWS.
		if (id != null && !id.isEmpty() && accessKeyId != null && !accessKeyId.isEmpty() && secretAccessKey != null && !secretAccessKey.isEmpty()) {
			String region = null;
			
			String[] secretUrlElements = id.split(":");
			
			// For example, arn:aws:secretsmanager:us-east-1:111122223333:secret:db-AbCdEf splits
			// into seven parts and element 3 gives us-east-1; a shorter id yields null.
			if (secretUrlElements != null && secretUrlElements.length >= 7)
			{
				// ARN of a secret looks like this:
				//arn:aws:secretsmanager:<Region>:<AccountId>:secret:SecretName-6RandomCharacters
				
				region = secretUrlElements[3];
				
				// The full ARN is passed as the secret id and the version is left null, so the
				// request names no version.
				secret = getAwsSecret(accessKeyId, secretAccessKey, region, id, null);
			}
		}
    	
        return secret;
	}
	
	
	public static String getAwsSecret ( String accessKeyId, String secretAccessKey, String region, String secretId, String secretVersionId )
	{
		String secret = null;
		
        // Returns the same fixed key pair on every resolve.
        AwsCredentialsProvider credProvider = new AwsCredentialsProvider(){
			@Override
			public AwsCredentials resolveCredentials ()
			{
				return AwsBasicCredentials.create(accessKeyId, secretAccessKey);
			}
        };
        
        SecretsManagerClient client = SecretsManagerClient.builder().credentialsProvider(credProvider).region(Region.of(region)).build();

        GetSecretValueRequest valueRequest = GetSecretValueRequest.builder().secretId(secretId).versionId(secretVersionId).build();

        GetSecretValueResponse valueResponse = client.getSecretValue(valueRequest);

        // A text secret is returned as is; otherwise the binary payload is Base64-decoded and its
        // bytes are read with the platform default charset.
        if (valueResponse.secretString() != null)
        	secret = valueResponse.secretString();
        else
        	secret = new String(Base64.getDecoder().decode(valueResponse.secretBinary().asByteBuffer()).array());
        
        return secret;
	}
}
