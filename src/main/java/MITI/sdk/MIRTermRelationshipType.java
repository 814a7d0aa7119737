/*
 * Defines four term-relationship byte codes and pairs each with a display label and an upper-case
 * C++-style name, passing those tables to MIREnumeration for both the instance constructors and
 * the static conversions.
 */
package MITI.sdk;

public class MIRTermRelationshipType
	extends	MIREnumeration
{
	public final static byte	AGGREGGATION		= 0;
	public final static byte	GENERALIZATION		= 1;
	public final static byte	ASSOCIATION			= 2;
	public final static byte	IDENTIFYING			= 3;

	/**
	 * Entry i of items, labels and cppStrings describes the same value, so keep the three arrays
	 * aligned, the constant's spelling included.
	 */
	private final static	int[]	items =
	{
		AGGREGGATION,
		GENERALIZATION,
		ASSOCIATION,
		IDENTIFYING,
	};

	private final static	String[]	labels =
	{
		"Aggreggation",
		"Generalization",
		"Association",
		"Identifying",
	};
	private final static String[] cppStrings =
	{
		"AGGREGGATION",
		"GENERALIZATION",
		"ASSOCIATION",
		"IDENTIFYING",
	};

	public MIRTermRelationshipType()
	{
		super(items, labels, cppStrings);
	}

	public MIRTermRelationshipType(MIRMetaAttribute attr, Object value)
	{
		super(items, labels, cppStrings, value);
	}

	public final static String toString(byte item)
	{
		return	toString(items, labels, item);
	}
	/**
	 * Labels are mixed case and C++ names upper case, so "Generalization" belongs to parseString
	 * and "GENERALIZATION" to parseCppString; the int result is narrowed to byte, which holds 0 to
	 * 3 unchanged.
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
