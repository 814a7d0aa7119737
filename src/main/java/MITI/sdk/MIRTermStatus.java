/*
 * Defines the four term-status byte codes with display labels and upper-case C++-style names, and
 * routes every conversion through MIREnumeration using those three tables.
 */
package MITI.sdk;

public class MIRTermStatus
	extends	MIREnumeration
{
	public final static byte	CANDIDATE					= 0;
	public final static byte	REVIEWED					= 1;
	public final static byte	APPROVED					= 2;
	public final static byte	DEPRECATED					= 3;

	/**
	 * Entry i of items, labels and cppStrings describes the same value, so keep all three arrays
	 * the same length and order.
	 */
	private final static	int[]	items =
	{
		CANDIDATE,
		REVIEWED,
		APPROVED,
		DEPRECATED,
	};

	private final static	String[]	labels =
	{
		"Candidate",
		"Reviewed",
		"Approved",
		"Deprecated",
	};
	private final static String[] cppStrings =
	{
		"CANDIDATE",
		"REVIEWED",
		"APPROVED",
		"DEPRECATED",
	};

	public MIRTermStatus()
	{
		super(items, labels, cppStrings);
	}

	public MIRTermStatus(MIRMetaAttribute attr, Object value)
	{
		super(items, labels, cppStrings, value);
	}

	public final static String toString(byte item)
	{
		return	toString(items, labels, item);
	}
	/**
	 * The base lookup runs over items and labels and returns an int, cast to byte; codes here span
	 * 0 to 3, so the cast never changes them, and "Approved" shares index 2 with APPROVED.
	 */
	public final static byte parseString(String label)
	{
		return (byte)parseString(items, labels, label);
	}
	public final static String toCppString(byte item)
	{
		return	toCppString(items, cppStrings, item);
	}
	public final static byte parseCppString(String cppString)
	{
		return (byte)parseCppString(items, cppStrings, cppString);
	}
}
