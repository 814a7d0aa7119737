/*
 * Defines four view-kind byte codes, 0 to 3, with display labels and upper-case C++-style names,
 * and passes the tables to MIREnumeration for every lookup.
 */
package MITI.sdk;

public class MIRViewType
	extends	MIREnumeration
{
	public final static byte	VIEW						= 0;
	public final static byte	SNAPSHOT					= 1;
	public final static byte	MATERIALIZED_VIEW			= 2;
	public final static byte	MATERIALIZED_QUERY_TABLE	= 3;

	/**
	 * The three tables are parallel: index 3 holds MATERIALIZED_QUERY_TABLE, "Materialized Query
	 * Table" and "MATERIALIZED_QUERY_TABLE", so entries must be added or moved in all of them at
	 * once.
	 */
	private final static	int[]	items =
	{
		VIEW,
		SNAPSHOT,
		MATERIALIZED_VIEW,
		MATERIALIZED_QUERY_TABLE,
	};

	private final static	String[]	labels =
	{
		"View",
		"Snapshot",
		"Materialized View",
		"Materialized Query Table",
	};
	private final static String[] cppStrings =
	{
		"VIEW",
		"SNAPSHOT",
		"MATERIALIZED_VIEW",
		"MATERIALIZED_QUERY_TABLE",
	};

	public MIRViewType()
	{
		super(items, labels, cppStrings);
	}

	public MIRViewType(MIRMetaAttribute attr, Object value)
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
