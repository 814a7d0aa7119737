/*
 * Declares the bridge library's text literals as one TextLiteral collection named MIRModelBridge;
 * each literal pairs a key with a default text whose {0} takes one argument. The BLIB and MBCM
 * message classes wrap these fields.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Text literals of the bridge library (BLIB) and of the bridge common messages (MBCM).
 */
public class MIRModelBridgeLiterals extends TextLiteralCollection
{
	/**
	 * Private, so the only instance is the static COLLECTION below.
	 */
	private MIRModelBridgeLiterals() {
		super("MIRModelBridge");
	}

	/**
	 * Must stay above the literals, which are created through it.
	 */
	private static TextLiteralCollection COLLECTION = new MIRModelBridgeLiterals();

	/**
	 * Static initialisers run in textual order, so COLLECTION is set before these inner-class
	 * instances are created from it; the DBG_DEBUG text is just its argument.
	 */
	public static final TextLiteral DBG_DEBUG = COLLECTION.new TextLiteral(
			"dbg_debug",
			"{0}"
	),
	DBG_DUPLICATE_JAR = COLLECTION.new TextLiteral(
			"dbg_duplicate_jar",
			"Jar already in the class path under the same name, ignored: '{0}'."
	),
	WRN_FILE_NOT_FOUND = COLLECTION.new TextLiteral(
			"wrn_file_not_found",
			"File not found: '{0}'."
	),
	DBG_OPTIONAL_JAR_NOT_FOUND = COLLECTION.new TextLiteral(
			"dbg_optional_jar_not_found",
			"Optional file not found: '{0}'."
	),
	STS_LOADING_JARS = COLLECTION.new TextLiteral(
			"sts_loading_jars",
			"Loading jars from: '{0}'."
	),
	MISSING_REQUIRED_OPTION = COLLECTION.new TextLiteral(
			"missing_required_option",
			"The required option '{0}' has no value."
	),
	MSG_MAVEN_REPOSITORY_ACCESS_ERROR = COLLECTION.new TextLiteral(
			"msg_maven_repository_access_error",
			"Can not access the Maven repository: {0}."
	),
	MSG_MAVEN_DOWNLOADING_FILE_ERROR = COLLECTION.new TextLiteral(
			"msg_maven_downloading_file_error",
			"Can not download: {0}."
	),
	MSG_MAVEN_DOWNLOADING_FILE = COLLECTION.new TextLiteral(
			"msg_maven_downloading_file",
			"Downloaded: {0}."
	);
}
