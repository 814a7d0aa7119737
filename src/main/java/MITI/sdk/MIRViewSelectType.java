/*
 * Defines five view-select byte codes, 0 to 4, with display labels and upper-case C++-style names,
 * and hands those parallel tables to MIREnumeration for instance values and static conversions.
 */
package MITI.sdk;

public class MIRViewSelectType
	extends	MIREnumeration
{
	public final static byte	UNSPECIFIED					= 0;
	public final static byte	ALL							= 1;
	public final static byte	DISTINCT					= 2;
	public final static byte	DISTINCTROW					= 3;
	public final static byte	UNIQUE						= 4;

	/**
	 * Entry i of items, labels and cppStrings describes the same value, so keep all three arrays
	 * the same length and order.
	 */
	private final static	int[]	items =
	{
		UNSPECIFIED,
		ALL,
		DISTINCT,
		DISTINCTROW,
		UNIQUE,
	};

	/**
	 * Only the first letter is capitalised, so DISTINCTROW's label is "Distinctrow", not two
	 * words; parseString expects that spelling while parseCppString expects "DISTINCTROW".
	 */
	private final static	String[]	labels =
	{
		"Unspecified",
		"All",
		"Distinct",
		"Distinctrow",
		"Unique",
	};
	private final static String[] cppStrings =
	{
		"UNSPECIFIED",
		"ALL",
		"DISTINCT",
		"DISTINCTROW",
		"UNIQUE",
	};

	public MIRViewSelectType()
	{
		super(items, labels, cppStrings);
	}

	public MIRViewSelectType(MIRMetaAttribute attr, Object value)
	{
		super(items, labels, cppStrings, value);
	}

	public final static String toString(byte item)
	{
		return	toString(items, labels, item);
	}
	/**
	 * The int result is narrowed to byte; codes top out at 4, so the value is kept.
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
