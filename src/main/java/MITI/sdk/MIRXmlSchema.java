/*
 * Defines a MIRDataPackage subclass with element type 142 that adds no properties; its meta class
 * is created once, parented on MIRDataPackage's.
 */
package MITI.sdk;

public class MIRXmlSchema
	extends	MIRDataPackage
{
	public MIRXmlSchema()
	{
		super();
	}

	public MIRXmlSchema(MIRXmlSchema other)
	{
		super();
		setFrom(other);
	}

	@Override
	public Object clone()
	{
		return new MIRXmlSchema(this);
	}

	@Override
	public short getElementType()
	{
		return	142;
	}

	//##########	MetaClass

	private static MIRMetaClass	metaClass = staticGetMetaClass();

	public static MIRMetaClass	staticGetMetaClass()
	{
		// The null check returns the instance built by the static initializer on later calls.
		if	(metaClass == null)
			metaClass	= new MIRMetaClass(MIRDataPackage.staticGetMetaClass(), (short)142, "XmlSchema", false);
		return	metaClass;
	}

	public MIRMetaClass	getMetaClass()
	{
		return	staticGetMetaClass();
	}
}
