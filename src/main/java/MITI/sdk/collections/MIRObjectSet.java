/*
 * Read-only SortedSet view over an MIRObjectCollection: queries, iteration, toArray, first and
 * last go to the wrapped collection, and a null collection behaves as an empty set. Every mutating
 * method and every range view throws UnsupportedOperationException.
 */
package MITI.sdk.collections;

import MITI.sdk.MIRObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public class MIRObjectSet<T extends MIRObject> implements SortedSet<T> {

	private MIRObjectCollection<T> objs = null;

	public MIRObjectSet(final MIRObjectCollection<T> objs) {
		this.objs = objs;
	}

	@Override
	public boolean add(final T o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(final Collection<? extends T> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean contains(final Object o) {
		if (objs != null) {
			return ((MIRObjectCollection) objs).contains((MIRObject) o);
		} else {
			return false;
		}
	}

	@Override
	public boolean containsAll(final Collection<?> c) {
		if (objs != null) {
			for (Object o : c) {
				if (!contains(o)) {
					return false;
				}
			}
			return true;
		} else {
			// With no collection, only an empty argument counts as fully contained.
			return c.isEmpty();
		}
	}

	@Override
	public boolean isEmpty() {
		if (objs != null) {
			return objs.isEmpty();
		} else {
			return true;
		}
	}

	@Override
	public Iterator<T> iterator() {
		if (objs != null) {
			// Wrapped in MIRObjectIterator so that remove through this view throws
			// UnsupportedOperationException.
			return new MIRObjectIterator<T>(objs.iterator());
		} else {
			return Collections.emptyIterator();
		}
	}

	@Override
	public boolean remove(final Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(final Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(final Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size() {
		if (objs != null) {
			return objs.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object[] toArray() {
		if (objs != null) {
			// The array follows the wrapped collection's own order from values().
			return objs.values().toArray();
		} else {
			return Collections.emptySet().toArray();
		}
	}

	@Override
	public <T2> T2[] toArray(final T2[] a) {
		if (objs != null) {
			return objs.values().toArray(a);
		} else {
			return Collections.emptySet().toArray(a);
		}
	}

	@Override
	public Comparator<? super T> comparator() {
		// Null comparator; element order is the wrapped collection's list order, not a comparison
		// between elements.
		return null;
	}

	@Override
	public T first() {
		if (objs != null)
		{
			return objs.first();
		}
		return null;
	}

	@Override
	public SortedSet<T> headSet(final T toElement) {
		throw new UnsupportedOperationException();
	}

	@Override
	public T last() {
		if (objs != null) {
			return objs.last();
		}
		return null;
	}

	@Override
	public SortedSet<T> subSet(final T fromElement, final T toElement) {
		throw new UnsupportedOperationException();
	}

	@Override
	public SortedSet<T> tailSet(final T fromElement) {
		throw new UnsupportedOperationException();
	}
}
