/*
 * Models an element, type 260, that holds at most one input data set and never any output data
 * sets. The input link lives on both ends, this object's hasInputTransformationDataSet and the
 * data set's hasInputOfWriterTransformation, and the add and remove methods set or clear both
 * together. Read methods present the single field as a collection of zero or one item. The meta
 * class is built once on top of MIRConnectedTransformation's.
 */
package MITI.sdk;

import MITI.messages.MIR.MIRSDK;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRWriterTransformation
	extends	MIRConnectedTransformation
{
	public MIRWriterTransformation()
	{
		super();
	}

	public MIRWriterTransformation(MIRWriterTransformation other)
	{
		super();
		setFrom(other);
	}

	@Override
	public Object clone()
	{
		return new MIRWriterTransformation(this);
	}

	@Override
	public short getElementType()
	{
		return	260;
	}

	//##########	Property Element: Named "InputTransformationDataSet"

	//##	has InputTransformationDataSet
	protected transient MIRTransformationDataSet	hasInputTransformationDataSet	= null;

	//##	[write-access]	Add has InputTransformationDataSet
	public final void	addInputTransformationDataSet(MIRTransformationDataSet param_hasInputTransformationDataSet)
	{
		// Checks run in order: null, self, the same data set added again, then any other data set
		// already linked; the first failure throws IllegalArgumentException with its message.
		if	(param_hasInputTransformationDataSet == null)
			throw new IllegalArgumentException(
				MIRSDK.CANNOT_ADD_NULL.getMessage(new Object[] {"WriterTransformation", "InputTransformationDataSet"}));
		else	if	(param_hasInputTransformationDataSet._equals(this))
			throw new IllegalArgumentException(
				MIRSDK.CANNOT_ADD_SELF.getMessage(new Object[] {"WriterTransformation", "InputTransformationDataSet"}));
		else	if	(hasInputTransformationDataSet == null)
			;
		else	if	(hasInputTransformationDataSet._equals(param_hasInputTransformationDataSet))
			throw new IllegalArgumentException(
				MIRSDK.CANNOT_ADD_TWICE.getMessage(new Object[] {"WriterTransformation", "InputTransformationDataSet"}));
		else	throw new IllegalArgumentException(
				MIRSDK.ALREADY_LINKED.getMessage(new Object[] {"WriterTransformation", "InputTransformationDataSet"}));

		// The data set must not already feed another writer transformation; both fields are
		// written only after every check passes, so a rejected add leaves both ends as they were.
		if	(param_hasInputTransformationDataSet.hasInputOfWriterTransformation == null)
			;
		else	throw new IllegalArgumentException(
				MIRSDK.ALREADY_LINKED.getMessage(new Object[] {"TransformationDataSet", "InputOfWriterTransformation"}));

		hasInputTransformationDataSet = param_hasInputTransformationDataSet;
		param_hasInputTransformationDataSet.hasInputOfWriterTransformation	= this;
	}

	//##	[read-only access]	Get has InputTransformationDataSet
	public final MIRTransformationDataSet	getInputTransformationDataSet()
	{
		return	hasInputTransformationDataSet;
	}

	//##	Get has InputTransformationDataSets
	public SortedSet<MIRTransformationDataSet>	getInputTransformationDataSets()
	{
		return	MIRObjectCollections.singleton(hasInputTransformationDataSet);
	}

	//##	Get number of has InputTransformationDataSets
	public int	getInputTransformationDataSetCount()
	{
		return	(hasInputTransformationDataSet == null) ? 0 : 1;
	}

	//##	[read-only access]	Check containment of has InputTransformationDataSet
	public boolean	containsInputTransformationDataSet(MIRTransformationDataSet param_hasInputTransformationDataSet)
	{
		// Compares by reference, so a different object with the same name is not contained; null
		// always gives false.
		return	(param_hasInputTransformationDataSet == null) ? false : (hasInputTransformationDataSet == param_hasInputTransformationDataSet);
	}

	//##	[read-only access]	Get has InputTransformationDataSet by name
	public MIRTransformationDataSet	getInputTransformationDataSet(String name)
	{
		// Returns the linked data set when name is null or equals its name, otherwise null; e.g. a
		// linked set named "Orders" looked up with "Items" gives null.
		return	(((name == null) || (hasInputTransformationDataSet == null)) || (name.equals(hasInputTransformationDataSet.getName())) ? hasInputTransformationDataSet : null);
	}

	//##	Get iterator for has InputTransformationDataSet
	public Iterator<MIRTransformationDataSet>	getInputTransformationDataSetIterator()
	{
		return	MIRObjectCollections.singleton(hasInputTransformationDataSet).iterator();
	}

	//##	[write-access]	Remove has InputTransformationDataSet
	public final boolean	removeInputTransformationDataSet()
	{
		// Clears the data set's back-reference before dropping this side's field; returns false
		// without change when nothing is linked.
		if	(hasInputTransformationDataSet != null)
		{
			hasInputTransformationDataSet.hasInputOfWriterTransformation = null;
			hasInputTransformationDataSet	= null;
			return	true;
		}
		return	false;
	}

	//##########	Property Element: Named "OutputTransformationDataSet"

	//##	Get has no OutputTransformationDataSets
	public SortedSet<MIRTransformationDataSet>	getOutputTransformationDataSets()
	{
		// The output side never holds anything: each output accessor returns empty, 0, false or
		// null whatever it is given.
		return	MIRObjectCollections.emptySet();
	}

	//##	Get number of has no OutputTransformationDataSets
	public int	getOutputTransformationDataSetCount()
	{
		return	0;
	}

	//##	Check containment of has no OutputTransformationDataSet
	public boolean	containsOutputTransformationDataSet(MIRTransformationDataSet param_hasOutputTransformationDataSet)
	{
		return	false;
	}

	//##	Get has no OutputTransformationDataSet by name
	public MIRTransformationDataSet	getOutputTransformationDataSet(String name)
	{
		return	null;
	}

	//##	Get iterator for has no OutputTransformationDataSet
	public Iterator<MIRTransformationDataSet>	getOutputTransformationDataSetIterator()
	{
		return	MIRObjectCollections.emptySet().iterator();
	}

	//##########	MetaClass

	private static MIRMetaClass	metaClass = staticGetMetaClass();

	/**
	 * Builds the meta class on the first call and returns that same instance afterwards; the
	 * static field initializer makes that first call.
	 */
	public static MIRMetaClass	staticGetMetaClass()
	{
		if	(metaClass == null)
		{
			metaClass	= new MIRMetaClass(MIRConnectedTransformation.staticGetMetaClass(), (short)260, "WriterTransformation", false);
			// The link object is not kept here; link type 3 is the kind MIR_Object.delete() and
			// depthTraversal() recurse into.
			new MIRMetaLink(metaClass, (short)655, "InputTransformationDataSet", true, (byte)3, (short)256, (short)656);
		}
		return	metaClass;
	}

	public MIRMetaClass	getMetaClass()
	{
		return	staticGetMetaClass();
	}
}
