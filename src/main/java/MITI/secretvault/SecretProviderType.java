package MITI.secretvault;

import MITI.bridges.maven.ArtifactId;
import MITI.literals.SecretVaultLiterals;
import MITI.util.text.TextLiteralCollection.TextLiteral;

import java.util.regex.Pattern;

/**
 * The secret providers, each known by the form of its secret ids, with its credential options and
 * the Maven artifacts of its SDK, from which the child JVM's class path is built.
 */
public enum SecretProviderType
{
	/** arn:aws:secretsmanager:REGION:ACCOUNT:secret:NAME */
	AMAZON(SecretVaultLiterals.PROVIDER_TYPE_AMAZON, "arn:aws:secretsmanager:[^:]+:[^:]+:secret:.+",
			new SecretProviderOption[] { SecretProviderOption.ACCESS_KEY_ID, SecretProviderOption.SECRET_ACCESS_KEY },
			new ArtifactId("software.amazon.awssdk", "secretsmanager", "2.59.7")),
	/** https://VAULT.vault.azure.net/secrets/NAME[/VERSION] */
	AZURE(SecretVaultLiterals.PROVIDER_TYPE_AZURE, "https://[^./]+\\.vault\\.azure\\.net/secrets/[^/]+(/[^/]+)?/?",
			new SecretProviderOption[] { SecretProviderOption.TENANT_ID, SecretProviderOption.APP_ID, SecretProviderOption.APP_SECRET },
			new ArtifactId("com.azure", "azure-identity", "1.18.4"), new ArtifactId("com.azure", "azure-security-keyvault-secrets", "4.11.1")),
	/** projects/PROJECT/secrets/SECRET/versions/VERSION */
	GOOGLE(SecretVaultLiterals.PROVIDER_TYPE_GOOGLE, "projects/[^/]+/secrets/[^/]+/versions/[^/]+",
			new SecretProviderOption[] { SecretProviderOption.SERVICE_ACCOUNT_ID, SecretProviderOption.PRIVATE_KEY_FILE },
			new ArtifactId("com.google.cloud", "google-cloud-secretmanager", "2.85.0"));

	private TextLiteral name;
	private Pattern idPattern;
	private SecretProviderOption[] options;
	private ArtifactId[] artifactIds;

	SecretProviderType(TextLiteral name, String idPattern, SecretProviderOption[] options, ArtifactId... artifactIds) {
		this.name = name;
		this.idPattern = Pattern.compile(idPattern);
		this.options = options;
		this.artifactIds = artifactIds;
	}

	/**
	 * The provider whose id form the secret id has; null for any other text.
	 */
	public static SecretProviderType get(String secretId) {
		for (SecretProviderType type : values()) {
			if (secretId != null && type.idPattern.matcher(secretId).matches()) {
				return type;
			}
		}
		return null;
	}

	public SecretProviderOption[] getOptions() {
		return options;
	}

	public ArtifactId[] getArtifactIds() {
		return artifactIds;
	}

	public TextLiteral getName() {
		return name;
	}
}
