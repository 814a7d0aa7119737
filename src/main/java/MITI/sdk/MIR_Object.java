package MITI.sdk;

import MITI.MIRException;
import MITI.sdk.collections.MIRObjectCollection;
import MITI.sdk.collections.MIRSdkCollection;
import MITI.sdk.validation.MIRValidation;
import MITI.sdk.validation.MIRValidationLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * The base class for <strong>EVERY</strong> object in the MIR
 *
 *
 */
public abstract class MIR_Object
	implements	Cloneable,
				Comparable<MIR_Object>
{
	@Override
	public	Object	clone()
	{
		// Subclasses return a copy made by their copy constructor; this base version returns null.
		return	null;
	}

	/**
	 * A guid that is totally ordered to us to allow objects to be sorted
	 * in any collection of objects.
	 */
	private 	UUID	uuid = UUID.randomUUID();

    @Override
	public int compareTo(MIR_Object other) {
		// Orders by a random UUID fixed at construction, so the order is stable for an object's
		// lifetime but unrelated to names or creation order.
		return uuid.compareTo(other.uuid);
	}
	
	/**
	 * In order for maps and sets to work properly,
	 * the hash code must not change
	 */
    @Override
	public int	hashCode() {
		// Depends only on the UUID, so renaming or editing an object never moves it within a
		// hashed set or map.
		return	uuid.hashCode();
	}

	public String	toString()
	{
		StringBuffer	buffer	= new StringBuffer();

		// Every concrete subclass must also be a MIRObject, or this cast throws
		// ClassCastException.
		MIRObject	object = (MIRObject)this;
		// Ids appear only when both are non-zero, e.g. model 3, object 17, name Orders, physical
		// name ORD gives "[3,17] Orders (ORD) [type name]".
		if	((object.getModelId() != 0) && (object.getObjectId() != 0))
			buffer.append('[').append(object.getModelId()).append(',').append(object.getObjectId()).append("] ");
		buffer.append(object.getName());
		// The cast below holds only if element type 59 is MIRModelObject or one of its
		// superclasses; an empty physical name is left out.
		if	(isInstanceOf((short)59))
		{
			MIRModelObject	modelObject = (MIRModelObject)this;
			if	((modelObject.getPhysicalName() != null) && (modelObject.getPhysicalName().length() > 0))
				buffer.append(" (").append(modelObject.getPhysicalName()).append(')');
		}
		buffer.append(" [").append(MIRElementType.getName(object.getElementType())).append(']');
		return	buffer.toString();
	}

	/**
	 * Return true if the object is an instance of the given MetaClass
	 * - test done with elementType identifier
	 */
	public final boolean	isInstanceOf(short elementType)
	{
		return	getMetaClass().isSubClassOf(elementType);
	}

	/**
	 * Return true if a class of the given elementType is an instance of
	 * the class identified by subClassElementType
	 * - test done with elementType identifiers
	 */
	public static boolean	isInstanceOf(short elementType,
										 short subClassElementType)
	{
		MIRMetaClass	metaClass = MIRMetaClass.getByElementType(elementType);
		// An unknown element type yields false rather than an exception.
		if	(metaClass != null)
			return	metaClass.isSubClassOf(subClassElementType);
		else	return	false;
	}

	/**
	 * Affect in this object the property values contained in the <code>other</code> object
	 */
	public void	setFrom(MIR_Object other)
	{
	}

	/**
	 * Get the MetaClass concerning the current IRObject
	 */
	abstract public	MIRMetaClass	getMetaClass();

	/**
	 * Get the elementType identifier of the current MIR object
	 */
	abstract public	short	getElementType();

	/**
	 * Get the MIRMetaClass specific to the current MIRObject class
	 */
	public static MIRMetaClass	staticGetMetaClass()
	{
		return null;
	}

	/**
	 * Delete the current object: remove all its links and recursively delete
	 * the objects it aggregates.
	 */
	public final MIRObject	delete()
	{
		for	(MIRMetaLink metaLink : getMetaClass().getLinks())
		{
			// Linked objects are copied out first so that removing links does not change the
			// collection still being iterated.
			ArrayList<MIR_Object>	objects = new ArrayList<MIR_Object>();
			for	(Iterator iter = metaLink.getIterator(this); iter.hasNext(); )
				objects.add((MIR_Object)iter.next());
			for	(MIR_Object object : objects)
			{
				metaLink.remove(this, object);
				// Link type 3 is an aggregation link; aggregated objects are deleted too, but
				// recursiveDelete skips any that still have another parent.
				if (metaLink.getType() == 3)
					object.recursiveDelete();
			}
		}
		return	(MIRObject)this;
	}

	/**
	 * Delete recursively the current object and its childrens.
	 * This method has no effect when the object is still linked to a parent object.
	 */
	public final boolean	recursiveDelete()
	{
		// An object still held by a parent is left intact, and false tells the caller nothing was
		// deleted.
		if	(getParentCount() > 0)
			return	false;
		delete();
		return	true;
	}

	public final boolean	isSimilar(MIR_Object compareTo)
	{
		return	isSimilar(this, compareTo, getElementType());
	}

	public final static boolean	isSimilar(MIR_Object lhs,
										  MIR_Object rhs,
										  short elementType)
	{
		if	(  (lhs != null)
			&& (rhs != null)
			&& (lhs.isInstanceOf(elementType))
			&& (rhs.isInstanceOf(elementType))
			)
		{
			// Only the attributes of elementType are compared, so attributes added by subclasses
			// are ignored; ids 251, 252, 206 and 207 are excluded.
			for	(MIRMetaAttribute metaAttribute : MIRMetaClass.getByElementType(elementType).getAttributes())
				if	(  (metaAttribute.getID() != 251)
					&& (metaAttribute.getID() != 252)
					&& (metaAttribute.getID() != 206)
					&& (metaAttribute.getID() != 207)
					)
				{
					Object	lhsValue = metaAttribute.get(lhs);
					Object	rhsValue = metaAttribute.get(rhs);
					if	(!java.util.Objects.equals(lhsValue, rhsValue))
						return	false;
				}
			return	true;
		}
		else	return	false;
	}

	/**
	 * Get the Parent of the current MIR object
	 */
	public MIRObject	getParent()
	{
		return	null;
	}

	/**
	 * Get the number of Parents of the current MIR object.
	 */
	public int	getParentCount()
	{
		return	0;
	}

	/**
	 * Get the root Model of the current MIR object.
	 */
	public final MIRModel	getRootModel()
	{
		// Returns this object itself if it is a model, otherwise the nearest model among its
		// parents, or null.
		for	(MIRObject object = (MIRObject)this; object != null; object = object.getParent())
			if	(object instanceof MIRModel)
				return	(MIRModel)object;
		return	null;
	}

	/**
	 * Get the root object of the current MIR object.
	 */
	public final MIRObject	getRootObject()
	{
		MIRObject	object = (MIRObject)this;
		// Returns this object itself when it has no parent.
		while (object.getParent() != null)
			object	= object.getParent();
		return	object;
	}

	/**
	 * A Traversal Operation extends {@link MIRGenericTraversalOperation}
	 * in order to add a MIRException as exception type.
	 * <p>
	 * Use it when the traversal operation
	 * doesn't reimplement or throw any new exception type.
	 */
	public interface MIRTraversalOperation extends MIRGenericTraversalOperation<MIRException>
	{
	}

	/**
	 * A Traversal Operation object may be given to the {@link #depthTraversal} method in the following way:
	 * <pre><code>
	 * depthTraversal(myTraversalOperation)
	 * </code></pre>
	 *
	 * It is repeatedly called during the walk as follows:
	 * <p>
	 *	<ol>
	 *	<li>
	 *	  visit the current object, and check if it should be traversed:
	 *	  <br>
	 *	  <code>boolean traverse = operation.traverse(object);</code>
	 *	  <br>
	 *	  (return 'true' means to traverse this object into the depth)
	 *	</li>
	 *	<li>
	 *	  walk to children of the object:
	 *	  <br>
	 *	  <code>operation.pre_process(object, traverse);</code>
	 *	  <br>
	 *	  (the traverse parameter contains the result of current object visit)
	 *	</li>
	 *	<li>
	 *	  visit all children in order to apply the rules 1 and 2:
	 *	  <br>
	 *	  <code>subItem.depthTraversal(operation);</code>
	 *	</li>
	 *	<li>
	 *	  notify that children of the object have been visited:
	 *	  <br>
	 *	  <code>operation.post_process(object);</code>
	 *	</li>
	 *	</ol>
	 *
	 * @param <T> the type of your own exception or simply MIRException in order to let the current method throwing it.
	 *
	 */
	public interface MIRGenericTraversalOperation<T extends Exception>
	{
		/* the object given in parameter is visited
		 * @return boolean true to visit the children, false to skip the children
		 */
		boolean traverse(MIRObject object) throws MIRException, T;

		/**
		 *	walk to children of the object:
		 *	operation.pre_process(object, traverse);
		 *	(the traverse parameter contains the result of current object visit)
		 */
		void pre_process(MIRObject object, boolean traverse) throws MIRException, T;

		/**
		 *	notify that children of the object have been visited:
		 *	Call operation.post_process(object)
		 */
		void post_process(MIRObject object) throws MIRException, T;
	}

	/**
	 * Traverse the current MIR object into depth through the Aggregation links of its children.
	 * @param traversal the traversal operation (may not be null)
	 */
	public <T extends Exception> void	depthTraversal(MIRGenericTraversalOperation<T> traversal) throws MIRException, T
	{
		// pre_process always runs, even when traverse returns false; children and post_process are
		// visited only when it returns true.
		boolean traverse = traversal.traverse((MIRObject)this);
		traversal.pre_process((MIRObject)this, traverse);
		if	(traverse)
		{
			// Only aggregation links (type 3) are descended into; objects reached through other
			// links are not visited.
			for (MIRMetaLink metaLink : getMetaClass().getLinks())
				if (metaLink.getType() == 3)
					for	(Iterator iter = metaLink.getIterator(this); iter.hasNext(); )
						((MIR_Object)iter.next()).depthTraversal(traversal);
			traversal.post_process((MIRObject)this);
		}
	}

	/**
	 * Validate the object according to the given validation level
	 */
	public boolean	validate(MIRValidationLevel.Enum level)
	{
		return	MIRValidation.validate((MIRObject)this, level);
	}

	protected final boolean	_equals(MIRObject other)
	{
	  return this == other;
	}

	protected boolean _allowName(MIRObjectCollection<? extends MIRObject> collection, MIRObject object)
	{
		return collection.allowName(object);
	}
	
	
	protected boolean	_isValidName()
	{
		// Accepts every name; overrides can reject candidates tried by _setUniqueName.
		return	true;
	}

	/*
	 * Unless the collection is of type OBJECT, this method returns the
	 * previous name and changes the name of the object by adding the
	 * <code>separator</code> character followed by an occurrence number
	 * until the collection allows the name.
	 */
	public String	_setUniqueName(MIRObjectCollection<? extends MIRObject> firstCollection, char separator)
	{
		String	name = null;

		// OBJECT collections leave the name untouched, and null is returned.
		if	(	firstCollection.getType() != MIRSdkCollection.Type.OBJECT
			)
		{
			// Candidates are the current name, the separator and a counter from 1, e.g. "Orders"
			// with '_' tries "Orders_1", "Orders_2" until the collection and _isValidName both
			// accept.
			String	head = firstCollection.getName((MIRObject)this) + String.valueOf(separator);
			int		occurrence = 1;

			// Physical-name collections rename the physical name; every other collection type
			// renames the name.
			if	(	(firstCollection.getType() == MIRSdkCollection.Type.PHYSICAL_NAME)
				&&	(this instanceof MIRModelObject)
				)
			{
				// The previous value is kept, since it is what this method returns.
				name = ((MIRModelObject)this).aPhysicalName;
				do
					((MIRModelObject)this).aPhysicalName = head + String.valueOf(occurrence++);
				while	(!firstCollection.allowName((MIRObject)this) || !_isValidName());
			}
			else
			{
				name = ((MIRObject)this).aName;
				do
					((MIRObject)this).aName = head + String.valueOf(occurrence++);
				while	(!firstCollection.allowName((MIRObject)this) || !_isValidName());
			}
		}
		return	name;
	}

	protected void	_rename(String name)
	{
	}
}
