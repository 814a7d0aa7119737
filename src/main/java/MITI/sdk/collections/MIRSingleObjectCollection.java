/*
 * Holds at most one object while meeting the same named-collection contract as the multi-object
 * version: get, allowName and getName match by the chosen name type and case sensitivity, and the
 * iteration views return an empty or one-element collection. MIRMultiObjectCollection can be built
 * from it, taking over its type, case sensitivity and object.
 */
package MITI.sdk.collections;

import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRTypeValue;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class MIRSingleObjectCollection<T extends MIRObject> implements MIRObjectCollection<T> {

	private Type type;
	private boolean caseSensitive;
	private T obj;

	public MIRSingleObjectCollection(final Type type) {
		this.type = type;
        // Case sensitivity comes from the SDK-wide setting read at construction, not from the
        // caller.
        caseSensitive = MIRObjectCollections.__getSdkCaseSensitive();
    }

	public MIRSingleObjectCollection(final T obj) {
		// Wrapping an object directly always uses the OBJECT type.
		this(Type.OBJECT);
		this.obj = obj;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public T get() {
		return obj;
	}

    public T get(final String name) {
		if (name == null) {
			return obj;
		} else if (obj != null) {
			String objName = getName(obj);
			// Names are compared directly rather than through uppercased keys, so case-insensitive
			// matching here relies on equalsIgnoreCase.
			if (caseSensitive && name.equals(objName)
			|| !caseSensitive && name.equalsIgnoreCase(objName)) {
				return obj;
			}
		}
		return null;
	}

	public void rename(final T val, final String name) {
		// doesn't change value returned by get(), so nothing to do
	}

	@Override
	public boolean allowName(final MIRObject val) {
		if (type == Type.OBJECT) {
			return true;
		} else {
			String name = getName(val);
			if (type == Type.OPTIONAL_NAME && name.isEmpty()) {
				return true;
			}
			MIRObject check = get(getName(val));
			return check == null || check == val;
		}
	}

	@Override
	public String getName(final MIRObject val) {
		if (type == Type.PHYSICAL_NAME) {
			if (val.isInstanceOf((short) 59)) {
				String name = ((MIRModelObject) val).getPhysicalName();
				if (!name.isEmpty()) {
					return name;
				}
			}
		} else if (type == Type.NAME_VALUE) {
			if (val.getName().isEmpty() && val.isInstanceOf((short) 7)) {
				return ((MIRTypeValue) val).getValue();
			}
		}
		return val.getName();
	}

    public boolean add(final T obj) {
		// While an object is held a second add is refused; nothing is replaced.
		if (this.obj == null) {
			this.obj = obj;
			return true;
		} else {
			return false;
		}
	}

	public boolean contains(final T val) {
		// Membership is by reference, so an equal but distinct object is not contained.
		return obj == val;
	}

	public boolean remove(final T val) {
		if (obj == val) {
			obj = null;
			return true;
		} else {
			return false;
		}
	}

    public T first() {
		return obj;
	}
    public T last() {
		return obj;
	}

	public boolean isEmpty() {
		return obj == null;
	}

	public int size() {
		return obj != null ? 1 : 0;
	}

	public Collection<T> values() {
		return obj != null ? Collections.singleton(obj) : Collections.<T>emptySet();
	}

    public Iterator<T> iterator() {
		return obj != null ? Collections.singleton(obj).iterator() : Collections.emptyIterator();
	}
}
