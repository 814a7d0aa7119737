/*
 * Wraps five MIRModelBridgeLiterals texts as bridge library messages, each with a BLIB_ id and a
 * level; callers log through them, e.g. BLIB.WRN_FILE_NOT_FOUND.log(path).
 */
package MITI.messages.MIRModelBridge;

import MITI.literals.MIRModelBridgeLiterals;
import MITI.util.text.MessageLiteral;

/**
 * Message literals of the bridge library.
 */
public class BLIB
{
	/**
	 * The letter after BLIB_ matches the level: D for DBG, W for WRN, S for STS.
	 */
	public static final MessageLiteral DBG_DEBUG =
			new MessageLiteral("BLIB_D0001", MIRModelBridgeLiterals.DBG_DEBUG, MessageLiteral.MessageLevel.DBG),
	DBG_DUPLICATE_JAR = new MessageLiteral("BLIB_D0002", MIRModelBridgeLiterals.DBG_DUPLICATE_JAR, MessageLiteral.MessageLevel.DBG),
	DBG_OPTIONAL_JAR_NOT_FOUND = new MessageLiteral("BLIB_D0003", MIRModelBridgeLiterals.DBG_OPTIONAL_JAR_NOT_FOUND, MessageLiteral.MessageLevel.DBG),
	WRN_FILE_NOT_FOUND = new MessageLiteral("BLIB_W0001", MIRModelBridgeLiterals.WRN_FILE_NOT_FOUND, MessageLiteral.MessageLevel.WRN),
	STS_LOADING_JARS = new MessageLiteral("BLIB_S0001", MIRModelBridgeLiterals.STS_LOADING_JARS, MessageLiteral.MessageLevel.STS);
}
