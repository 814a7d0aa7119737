/*
 * Defines three view-statement byte codes with display labels and C++-style names, giving the
 * parallel tables to MIREnumeration for all conversions.
 */
package MITI.sdk;

public class MIRViewStatementType
	extends	MIREnumeration
{
	public final static byte	USER_DEFINED				= 0;
	public final static byte	SELECT						= 1;
	public final static byte	CREATE						= 2;

	/**
	 * Index i of items, labels and cppStrings must describe the same code, so add or reorder
	 * entries in all three together.
	 */
	private final static	int[]	items =
	{
		USER_DEFINED,
		SELECT,
		CREATE,
	};

	/**
	 * The label "User Defined" uses a space where the C++ name uses an underscore, so the two
	 * parse methods take different spellings of USER_DEFINED.
	 */
	private final static	String[]	labels =
	{
		"User Defined",
		"Select",
		"Create",
	};
	private final static String[] cppStrings =
	{
		"USER_DEFINED",
		"SELECT",
		"CREATE",
	};

	public MIRViewStatementType()
	{
		super(items, labels, cppStrings);
	}

	public MIRViewStatementType(MIRMetaAttribute attr, Object value)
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
	public final static String toCppString(byte item)
	{
		return	toCppString(items, cppStrings, item);
	}
	public final static byte parseCppString(String cppString)
	{
		return (byte)parseCppString(items, cppStrings, cppString);
	}
}
