/*
 * Named-object collection contract: lookup and rename by name, naming rules, membership, size, an
 * ordered copy and first and last, met by the single- and multi-object collections.
 */
package MITI.sdk.collections;

import MITI.sdk.MIRObject;

import java.util.Collection;

public interface MIRObjectCollection<T extends MIRObject> extends Iterable<T>, MIRSdkCollection {

	public T get(final String name);
	public void rename(final T val, final String name);

	public boolean allowName(final MIRObject val);
	public String getName(final MIRObject val);

	public boolean add(final T val);
	public boolean contains(final T val);
	public boolean remove(final T val);
	public boolean isEmpty();
	public int size();
	public Collection<T> values();

	public T first();
	public T last();
}
