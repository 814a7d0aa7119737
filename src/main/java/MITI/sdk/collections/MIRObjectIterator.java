package MITI.sdk.collections;

import MITI.sdk.MIRObject;

import java.util.Iterator;

/**
 * Yields all of first, then all of second. second may be null, first must not be. Read-only.
 */
public class MIRObjectIterator<T extends MIRObject> implements Iterator<T> {
	private Iterator<T> first = null;
	private Iterator<T> second = null;

	public MIRObjectIterator(final Iterator<T> first) {
		this(first, null);
	}

	public MIRObjectIterator(final Iterator<T> first, final Iterator<T> second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Switches to second once first is exhausted, so hasNext() stays true until both are.
	 */
	private Iterator<T> getIterator() {
		if (!first.hasNext() && second != null) {
			return second;
		} else {
			return first;
		}
	}

	/**
	 * Returns {@code true} if the iteration has more elements.
	 * (In other words, returns {@code true} if {@link #next} would
	 * return an element rather than throwing an exception.)
	 * @return {@code true} if the iteration has more elements.
	 */
	@Override
	public boolean hasNext() {
		return getIterator().hasNext();
	}

	/**
	 * Returns the next element in the iteration.
	 * @return the next element in the iteration.
	 */
	@Override
	public T next() {
		return getIterator().next();
	}

	/**
	 * Performs a remove operation.
	 * @exception UnsupportedOperationException If the <code>remove</code>
	 * 		  operation is not supported by this Iterator.
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
