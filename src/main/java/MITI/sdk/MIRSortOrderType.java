/*
 * Maps the four sort-order byte codes to display labels and upper-case C++-style names, handing
 * the three parallel tables to MIREnumeration, whose lookups every instance and static helper here
 * goes through.
 */
package MITI.sdk;

public class MIRSortOrderType
	extends	MIREnumeration
{
	public final static byte	DEFAULT						= 0;
	public final static byte	ASCENDING					= 1;
	public final static byte	DESCENDING					= 2;
	public final static byte	RANDOM						= 3;

	/**
	 * Entry i of items, labels and cppStrings describes the same value, so keep all three arrays
	 * the same length and order.
	 */
	private final static	int[]	items =
	{
		DEFAULT,
		ASCENDING,
		DESCENDING,
		RANDOM,
	};

	private final static	String[]	labels =
	{
		"Default",
		"Ascending",
		"Descending",
		"Random",
	};
	private final static String[] cppStrings =
	{
		"DEFAULT",
		"ASCENDING",
		"DESCENDING",
		"RANDOM",
	};

	public MIRSortOrderType()
	{
		super(items, labels, cppStrings);
	}

	public MIRSortOrderType(MIRMetaAttribute attr, Object value)
	{
		super(items, labels, cppStrings, value);
	}

	public final static String toString(byte item)
	{
		return	toString(items, labels, item);
	}
	/**
	 * The base parse returns an int, which is narrowed to byte; all codes here are 0 to 3, so the
	 * cast keeps the value, e.g. "Descending" sits at the same index as DESCENDING, 2.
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
