/*
 * Defines three term-type byte codes, 0 to 2, each paired with a display label and an upper-case
 * C++-style name; the tables go to MIREnumeration, which performs every lookup.
 */
package MITI.sdk;

public class MIRTermType
	extends	MIREnumeration
{
	public final static byte	BUSINESS					= 0;
	public final static byte	ENTITY						= 1;
	public final static byte	ATTRIBUTE					= 2;

	/**
	 * Entry i of items, labels and cppStrings describes the same value, so keep the three arrays
	 * aligned.
	 */
	private final static	int[]	items =
	{
		BUSINESS,
		ENTITY,
		ATTRIBUTE,
	};

	private final static	String[]	labels =
	{
		"Business",
		"Entity",
		"Attribute",
	};
	private final static String[] cppStrings =
	{
		"BUSINESS",
		"ENTITY",
		"ATTRIBUTE",
	};

	public MIRTermType()
	{
		super(items, labels, cppStrings);
	}

	public MIRTermType(MIRMetaAttribute attr, Object value)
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
	 * Looks up through items and cppStrings, not labels, so ENTITY, code 1, pairs with "ENTITY" at
	 * index 1 rather than "Entity".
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
