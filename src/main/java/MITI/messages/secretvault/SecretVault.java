/*
 * Wraps the secret vault error and info texts as MessageLiteral entries, each with a fixed message
 * code and a severity, which MIRSecretVault logs.
 */
package MITI.messages.secretvault;

import MITI.literals.SecretVaultLiterals;
import MITI.util.text.MessageLiteral;

public class SecretVault
{
	/**
	 * Same name as the SecretVaultLiterals collection; prefix exposes it to other code.
	 */
	private static final String PREFIX = "SecretVault";
	
	public static String prefix() {
		return PREFIX;
	}

	
	/**
	 * Codes run from SV_I0001 to SV_I0007 across the error and info levels, and each wraps the
	 * text of the same name.
	 */
	public static final MessageLiteral ERR_GOOGLE_NOT_SUPPORTED = 
			new MessageLiteral("SV_I0001", SecretVaultLiterals.ERR_GOOGLE_NOT_SUPPORTED, MessageLiteral.MessageLevel.ERROR),
	
	ERR_UNKNOWN_PROVIDER = new MessageLiteral("SV_I0002", SecretVaultLiterals.ERR_UNKNOWN_PROVIDER, MessageLiteral.MessageLevel.ERROR),
	ERR_CAN_NOT_RETRIEVE = new MessageLiteral("SV_I0003", SecretVaultLiterals.ERR_CAN_NOT_RETRIEVE, MessageLiteral.MessageLevel.ERROR),
	ERR_WRONG_NUMBER_OF_ARGUMENTS = new MessageLiteral("SV_I0004", SecretVaultLiterals.ERR_WRONG_NUMBER_OF_ARGUMENTS, MessageLiteral.MessageLevel.ERROR),
	ERR_MISSED_ARG = new MessageLiteral("SV_I0005", SecretVaultLiterals.ERR_MISSED_ARG, MessageLiteral.MessageLevel.ERROR),

	INFO_DETECTED_PROVIDER = new MessageLiteral("SV_I0006", SecretVaultLiterals.INFO_DETECTED_PROVIDER, MessageLiteral.MessageLevel.INFO),
	INFO_RETRIVIED_SECRET = new MessageLiteral("SV_I0007", SecretVaultLiterals.INFO_RETRIVIED_SECRET, MessageLiteral.MessageLevel.INFO);
}
