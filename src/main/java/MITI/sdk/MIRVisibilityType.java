/*
 * Defines four visibility byte codes with display labels and upper-case C++-style names; the
 * constructors and static helpers all pass those three tables to MIREnumeration.
 */
package MITI.sdk;

public class MIRVisibilityType
	extends	MIREnumeration
{
	public final static byte	PUBLIC						= 0;
	public final static byte	PROTECTED					= 1;
	public final static byte	PRIVATE						= 2;
	public final static byte	IMPLEMENTATION				= 3;

	/**
	 * Entry i of items, labels and cppStrings describes the same value, so keep all three arrays
	 * the same length and order.
	 */
	private final static	int[]	items =
	{
		PUBLIC,
		PROTECTED,
		PRIVATE,
		IMPLEMENTATION,
	};

	private final static	String[]	labels =
	{
		"Public",
		"Protected",
		"Private",
		"Implementation",
	};
	private final static String[] cppStrings =
	{
		"PUBLIC",
		"PROTECTED",
		"PRIVATE",
		"IMPLEMENTATION",
	};

	public MIRVisibilityType()
	{
		super(items, labels, cppStrings);
	}

	public MIRVisibilityType(MIRMetaAttribute attr, Object value)
	{
		super(items, labels, cppStrings, value);
	}

	public final static String toString(byte item)
	{
		return	toString(items, labels, item);
	}
	public final static byte parseString(String label)
	{
		return (byte)parseString(items, labels, label);
	}
	/**
	 * Uses cppStrings rather than labels, so PRIVATE, code 2, maps through index 2 to "PRIVATE"
	 * where toString would use "Private"; parseCppString takes the same upper-case form back.
	 */
	public final static String toCppString(byte item)
	{
		return	toCppString(items, cppStrings, item);
	}
	public final static byte parseCppString(String cppString)
	{
		return (byte)parseCppString(items, cppStrings, cppString);
	}
}
