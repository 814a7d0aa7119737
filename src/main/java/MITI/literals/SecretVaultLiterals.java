/*
 * Holds the display and message texts for the secret vault feature as TextLiteral entries of one
 * shared collection named SecretVault. Each entry pairs a lookup code with a default text. The
 * provider type and option texts label the three providers and their credentials. The info and
 * error texts are message patterns whose {0}, {1} slots are filled in by callers. SecretVault.java
 * wraps the message texts with numbered message codes, and get looks up any entry by its code.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class SecretVaultLiterals extends TextLiteralCollection
{	
	/**
	 * Private, so the COLLECTION field below is the only instance; the name passed up is the same
	 * string as SecretVault.PREFIX.
	 */
	private SecretVaultLiterals() {
		super("SecretVault");
	}
	
	/**
	 * Must stay declared above the literals: static fields initialize in source order, and each
	 * COLLECTION.new call below would throw NullPointerException if this were still null.
	 */
	private static TextLiteralCollection COLLECTION = new SecretVaultLiterals();

	/**
	 * The qualified COLLECTION.new creates each TextLiteral as an inner object bound to this
	 * collection; the first argument is the lookup code and the second the default text.
	 */
	public static final TextLiteral PROVIDER_TYPE_AZURE = COLLECTION.new TextLiteral(
			"provider_type_azure",
			"Azure Key Vault"
	),
	PROVIDER_OPTION_TENANT_ID_NAME = COLLECTION.new TextLiteral(
			"provider_option_tenant_id_name",
			"Tenant ID"
	),
	PROVIDER_OPTION_TENANT_ID_DESC = COLLECTION.new TextLiteral(
			"provider_option_tenant_id_desc",
			"Tenant ID of the subscription"
	),
	PROVIDER_OPTION_APP_ID_NAME = COLLECTION.new TextLiteral(
			"provider_option_app_id_name",
			"App ID"
	),
	PROVIDER_OPTION_APP_ID_DESC = COLLECTION.new TextLiteral(
			"provider_option_app_id_desc",
			"Unique application ID associated with Keyvault"
	),
	PROVIDER_OPTION_APP_SECRET_NAME = COLLECTION.new TextLiteral(
			"provider_option_app_secret_name",
			"App Secret"
	),
	PROVIDER_OPTION_APP_SECRET_DESC = COLLECTION.new TextLiteral(
			"provider_option_app_secret_desc",
			"A secret string that the application uses to prove its identity when requesting a token. "
	),
	PROVIDER_TYPE_AMAZON = COLLECTION.new TextLiteral(
			"provider_type_amazon",
			"AWS Secrets Manager"
	),
	PROVIDER_OPTION_ACCESS_KEY_ID_NAME = COLLECTION.new TextLiteral(
			"provider_option_access_key_id_name",
			"Access Key ID"
	),
	PROVIDER_OPTION_ACCESS_KEY_ID_DESC = COLLECTION.new TextLiteral(
			"provider_option_access_key_id_desc",
			"Access Key ID of your credentials"
	),
	PROVIDER_OPTION_SECRET_ACCESS_KEY_NAME = COLLECTION.new TextLiteral(
			"provider_option_secret_access_key_name",
			"Secret Access Key"
	),
	PROVIDER_OPTION_SECRET_ACCESS_KEY_DESC = COLLECTION.new TextLiteral(
			"provider_option_secret_access_key_desc",
			"Secret key of your credentials"
	),
	PROVIDER_TYPE_GOOGLE = COLLECTION.new TextLiteral(
			"provider_type_google",
			"Google Secret Manager"
	),
	PROVIDER_OPTION_SERVICE_ACCOUNT_ID_NAME = COLLECTION.new TextLiteral(
			"provider_option_service_account_id_name",
			"Service Account ID"
	),
	PROVIDER_OPTION_SERVICE_ACCOUNT_ID_DESC = COLLECTION.new TextLiteral(
			"provider_option_service_account_id_desc",
			"ID for the service account that has access to secrets"
	),
	PROVIDER_OPTION_PRIVATE_KEY_FILE_NAME = COLLECTION.new TextLiteral(
			"provider_option_private_key_file_name",
			"Private Key File"
	),
	PROVIDER_OPTION_PRIVATE_KEY_FILE_DESC = COLLECTION.new TextLiteral(
			"provider_option_private_key_file_desc",
			"Content of the JSON private key file for the service account ID"
	),
	
	
	INFO_DETECTED_PROVIDER = COLLECTION.new TextLiteral(
			"info_detected_provider",
			"Detected Secret provider: '{0}'."
	),

	INFO_RETRIVIED_SECRET = COLLECTION.new TextLiteral(
			"info_retrivied_secret",
			"Successfully retrivied secret by ID:'{0}' from provider: '{1}' "
	),
	
	ERR_GOOGLE_NOT_SUPPORTED = COLLECTION.new TextLiteral(
			"err_google_not_supported",
			"The Google secret is not supported yet."
	),
	
	ERR_UNKNOWN_PROVIDER = COLLECTION.new TextLiteral(
			"err_unknown_provider",
			"Unknown secret provider of ID: '{0}'."
	),
	
	ERR_CAN_NOT_RETRIEVE = COLLECTION.new TextLiteral(
			"err_can_not_retrieve",
			"Can not retrieve secret from provider: '{0}' of secret ID: '{1}'.\nout: {2}.\nerr: {3}"
	),
	
	ERR_WRONG_NUMBER_OF_ARGUMENTS = COLLECTION.new TextLiteral(
			"err_Wrong_number_of_arguments",
			"Wrong number of arguments: '{0}'."
	),
	ERR_MISSED_ARG = COLLECTION.new TextLiteral(
			"err_missed_arg",
			"The argument: '{0}' must be specified"
	);

	/**
	 * Get a literal text by code
	 * @param code the literal text code
	 * @return the literal of this collection with that code
	 */
	public static final TextLiteral get(String code) {
		// Delegates to the shared collection, so only the codes registered by the fields above
		// belong to it.
		return COLLECTION.getLiteral(code);
	}
}
