package MITI.secretvault;

/**
 * A credential option of a secret provider. The code is the option's key in the options map of
 * MIRSecretVault.getSecret and its attribute name in the XML sent to the child JVM.
 */
public enum SecretProviderOption
{
	ACCESS_KEY_ID("AccessKeyId"),
	SECRET_ACCESS_KEY("SecretAccessKey"),
	TENANT_ID("TenantId"),
	APP_ID("AppId"),
	APP_SECRET("AppSecret"),
	SERVICE_ACCOUNT_ID("ServiceAccountId"),
	PRIVATE_KEY_FILE("PrivateKeyFile");

	private String code;

	SecretProviderOption(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
