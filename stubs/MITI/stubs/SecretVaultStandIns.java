package MITI.stubs;

import MITI.bridges.mimb.MIRSetup;
import MITI.secretvault.MIRSecretVault;
import MITI.secretvault.SecretProviderOption;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Not a product class: starts every stand-in that the secret vault needs (the Maven repository
 * serving the SDKs, AWS, Azure and Google) with example credentials and secrets, and the options
 * that MIRSecretVault.getSecret takes for them. Its main is the README's example.
 */
public class SecretVaultStandIns {

	public static final String AWS_ARN = "arn:aws:secretsmanager:us-east-1:123456789012:secret:db-AbCdEf";
	public static final String AZURE_URL = "https://mivault.vault.azure.net/secrets/dbpass";
	public static final String GOOGLE_NAME = "projects/demo/secrets/db/versions/1";

	public final MavenRepositoryServer maven;
	public final AwsSecretsManagerServer aws;
	public final AzureKeyVaultServer azure;
	public final GoogleSecretManagerServer google;
	public final Map<String, String> awsOptions = new HashMap<>(), azureOptions = new HashMap<>(), googleOptions = new HashMap<>();

	/**
	 * @param localRepository a folder in Maven repository layout that holds the SDKs
	 * @param awsPort the port of AWS_ENDPOINT_URL_SECRETS_MANAGER
	 */
	public SecretVaultStandIns(File localRepository, int awsPort) throws Exception {
		maven = new MavenRepositoryServer(localRepository);

		aws = new AwsSecretsManagerServer(awsPort);
		aws.addKey("AKIAEXAMPLEKEY", "aws-example-secret-key");
		aws.putSecret(AWS_ARN, "aws-db-password");
		awsOptions.put(SecretProviderOption.ACCESS_KEY_ID.getCode(), "AKIAEXAMPLEKEY");
		awsOptions.put(SecretProviderOption.SECRET_ACCESS_KEY.getCode(), "aws-example-secret-key");

		azure = new AzureKeyVaultServer("4f0c8a3e-tenant", "example-app-id", "azure-example-app-secret", "mivault");
		azure.putSecret("dbpass", "v1", "azure-db-password-old");
		azure.putSecret("dbpass", "v2", "azure-db-password");
		azureOptions.put(SecretProviderOption.TENANT_ID.getCode(), "4f0c8a3e-tenant");
		azureOptions.put(SecretProviderOption.APP_ID.getCode(), "example-app-id");
		azureOptions.put(SecretProviderOption.APP_SECRET.getCode(), "azure-example-app-secret");

		google = new GoogleSecretManagerServer();
		google.putSecret(GOOGLE_NAME, "google-db-password");
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair key = generator.generateKeyPair();
		String email = "vault@demo.iam.gserviceaccount.com";
		google.addServiceAccount(email, key.getPublic());
		String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(key.getPrivate().getEncoded())
				+ "\n-----END PRIVATE KEY-----\n";
		googleOptions.put(SecretProviderOption.SERVICE_ACCOUNT_ID.getCode(), email);
		googleOptions.put(SecretProviderOption.PRIVATE_KEY_FILE.getCode(), "{\"type\":\"service_account\",\"project_id\":\"demo\","
				+ "\"private_key_id\":\"k1\",\"private_key\":" + HttpsStandIn.quote(pem) + ",\"client_email\":\"" + email + "\","
				+ "\"client_id\":\"1001\",\"token_uri\":\"https://oauth2.googleapis.com/token\"}");
	}

	/**
	 * java ... MITI.stubs.SecretVaultStandIns LOCAL_REPOSITORY: fetches one secret of each provider.
	 */
	public static void main(String[] args) throws Exception {
		SecretVaultStandIns standIns = new SecretVaultStandIns(new File(args[0]), 4566);
		MIRSetup setup = MIRSetup.getDefault();
		System.out.println("AWS:    " + MIRSecretVault.getSecret(setup, AWS_ARN, standIns.awsOptions));
		System.out.println("Azure:  " + MIRSecretVault.getSecret(setup, AZURE_URL, standIns.azureOptions));
		System.out.println("Google: " + MIRSecretVault.getSecret(setup, GOOGLE_NAME, standIns.googleOptions));
		System.exit(0);
	}
}
