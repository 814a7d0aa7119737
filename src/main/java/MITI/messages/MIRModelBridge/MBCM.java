/*
 * Wraps the required-option and Maven download literals of MIRModelBridgeLiterals as bridge
 * messages, each with an MBCM_ id and a level.
 */
package MITI.messages.MIRModelBridge;

import MITI.literals.MIRModelBridgeLiterals;
import MITI.util.text.MessageLiteral;

/**
 * Message literals common to the bridges.
 */
public class MBCM
{
	/**
	 * The id letter follows the level: E for ERROR, M for MSG; the three Maven messages share
	 * level MSG.
	 */
	public static final MessageLiteral MISSING_REQUIRED_OPTION =
			new MessageLiteral("MBCM_E0001", MIRModelBridgeLiterals.MISSING_REQUIRED_OPTION, MessageLiteral.MessageLevel.ERROR),
	MSG_MAVEN_REPOSITORY_ACCESS_ERROR = new MessageLiteral("MBCM_M0001", MIRModelBridgeLiterals.MSG_MAVEN_REPOSITORY_ACCESS_ERROR, MessageLiteral.MessageLevel.MSG),
	MSG_MAVEN_DOWNLOADING_FILE_ERROR = new MessageLiteral("MBCM_M0002", MIRModelBridgeLiterals.MSG_MAVEN_DOWNLOADING_FILE_ERROR, MessageLiteral.MessageLevel.MSG),
	MSG_MAVEN_DOWNLOADING_FILE = new MessageLiteral("MBCM_M0003", MIRModelBridgeLiterals.MSG_MAVEN_DOWNLOADING_FILE, MessageLiteral.MessageLevel.MSG);
}
