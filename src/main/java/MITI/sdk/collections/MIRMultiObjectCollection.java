/*
 * Keeps objects filed under a name key, in a TreeMap from key to a bucket, and threads every
 * object onto one doubly linked list ordered by key and, within a key, by insertion. add, remove
 * and rename keep the map, each bucket's own first and last pointers and the list ends in step,
 * while get, first, last, values and the iterator read from them. The collection's type picks
 * which name forms the key and whether a key may hold many objects or only one.
 */
package MITI.sdk.collections;

import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRTypeValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class MIRMultiObjectCollection<T extends MIRObject> implements MIRObjectCollection<T> {

	/**
	 * One node of the collection-wide list; val, previous and next are cleared when the node is
	 * removed.
	 */
	private static class LinkedEntry<E extends MIRObject> {
		private E val;
		private LinkedEntry<E> previous;
		private LinkedEntry<E> next;

		LinkedEntry(final E val, final LinkedEntry<E> previous, final LinkedEntry<E> next) {
			this.val = val;
			this.previous = previous;
			this.next = next;
		}
	}

	/**
	 * Bucket for one key: it records which nodes carry that key and the key's first and last node
	 * in the shared list, but never links nodes itself.
	 */
	private static abstract class LinkedCollection<E extends MIRObject> {

		public abstract boolean add(final LinkedEntry<E> entry);
		public abstract boolean contains(final E val);
		public abstract LinkedEntry<E> remove(final E val);
		public abstract LinkedEntry<E> first();
		public abstract LinkedEntry<E> last();
		public abstract boolean isEmpty();

	}

	/**
	 * Bucket that holds any number of objects under one key, found by HashMap equality; used for
	 * OBJECT collections and for empty names under OPTIONAL_NAME.
	 */
	private static class LinkedMap<E extends MIRObject> extends LinkedCollection<E> {
		private HashMap<E, LinkedEntry<E>> map = new HashMap<E, LinkedEntry<E>>();
		private LinkedEntry<E> first;
		private LinkedEntry<E> last;

		@Override
		public boolean add(final LinkedEntry<E> entry) {
			// putIfAbsent rejects a value already in the bucket, so the same object is not linked
			// twice.
			if (map.putIfAbsent(entry.val, entry) != null) {
				return false;
			}
			if (first == null) {
				first = entry;
				last = entry;
			}
			// The outer add always links a new node right after the bucket's last node, so
			// previous matching last means it becomes the new last; e.g. bucket holding a, adding
			// b with previous a moves last to b.
			if (last == entry.previous) {
				last = entry;
			}
			return true;
		}

		@Override
		public boolean contains(final E val) {
			return map.containsKey(val);
		}

		@Override
		public LinkedEntry<E> remove(final E val) {
			LinkedEntry<E> entry = map.remove(val);
			if (entry != null) {
				// With one node left, removing it empties the bucket; otherwise only an end node
				// moves first or last, since a middle node leaves both unchanged.
				if (first == last) {
					first = null;
					last = null;
				} else if (first == entry) {
					first = entry.next;
				} else if (last == entry) {
					last = entry.previous;
				}
			}
			return entry;
		}

		@Override
		public LinkedEntry<E> first() {
			return first;
		}

		@Override
		public LinkedEntry<E> last() {
			return last;
		}

		@Override
		public boolean isEmpty() {
			return map.isEmpty();
		}
	}

	/**
	 * Bucket that holds at most one object, used for the name types where a key must be unique; a
	 * second add is refused, and contains and remove compare by reference.
	 */
	private static class LinkedSingleton<E extends MIRObject> extends LinkedCollection<E> {
		private LinkedEntry<E> singleton;

		@Override
		public boolean add(final LinkedEntry<E> entry) {
			if (singleton == null) {
				singleton = entry;
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean contains(final E val) {
			return singleton != null && singleton.val == val;
		}

		@Override
		public LinkedEntry<E> remove(final E val) {
			LinkedEntry<E> entry = null;
			if (singleton != null && singleton.val == val) {
				entry = singleton;
				singleton = null;
			}
			return entry;
		}

		@Override
		public LinkedEntry<E> first() {
			return singleton;
		}

		@Override
		public LinkedEntry<E> last() {
			return singleton;
		}

		@Override
		public boolean isEmpty() {
			return singleton == null;
		}
	}

	/**
	 * Walks the shared list from a given node; next fails fast when the collection's modCount
	 * differs from the count captured at creation, while hasNext only checks for a node. remove is
	 * not overridden, so Iterator's default throws UnsupportedOperationException.
	 */
	private class LinkedIterator implements Iterator<T> {
		private LinkedEntry<T> entry;
		private int expectedModCount;

		private LinkedIterator(final LinkedEntry<T> entry, final int expectedModCount) {
			this.entry = entry;
			this.expectedModCount = expectedModCount;
		}

		@Override
		public boolean hasNext() {
			return entry != null;
		}

		@Override
		public T next() {
			if (modCount != expectedModCount) {
				throw new ConcurrentModificationException();
			}
			if (entry == null) {
				throw new NoSuchElementException();
			}
			T result = entry.val;
			entry = entry.next;
			return result;
		}
	}

	/**
	 * Key to bucket, sorted by key; the key order decides where a new key's first node goes in the
	 * list.
	 */
	private TreeMap<String, LinkedCollection<T>> values;
	/**
	 * Ends of the shared list, both null when the collection is empty.
	 */
	private LinkedEntry<T> first;
	private LinkedEntry<T> last;
	private int size;
	/**
	 * Bumped on each successful add and remove, for the iterators' fail-fast check.
	 */
	private int modCount;

    private Type type = Type.OBJECT;
    private boolean caseSensitive = true;

	/**
	 * Takes the type and case sensitivity of the single-object collection and files its object, if
	 * it holds one.
	 */
	public MIRMultiObjectCollection(final MIRSingleObjectCollection<T> single) {
		this.values = new TreeMap<String, LinkedCollection<T>>();
		this.type = single.getType();
		this.caseSensitive = single.isCaseSensitive();
		if (single.get() != null) {
			add(single.get());
		}
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	@Override
	public T get(final String name) {
		// A null name returns the first object of the whole collection, as the single-object
		// collection does.
		if (name == null) {
			return first();
		}
		LinkedCollection<T> objs = values.get(getKeyName(name));
		if (objs != null) {
			// A key with many objects yields the earliest one still filed under it.
			return objs.first().val;
		} else {
			return null;
		}
	}

	/**
	 * Under case-insensitive keys names are uppercased, so "Order" and "ORDER" share the key
	 * "ORDER".
	 */
	private String getKeyName(final String name) {
		return caseSensitive ? name : name.toUpperCase();
	}

	private String getKeyName(final T val) {
		return caseSensitive ? getName(val) : getName(val).toUpperCase();
	}

	@Override
	public boolean allowName(final MIRObject val) {
		// OBJECT collections, and empty names under OPTIONAL_NAME, allow any number of objects per
		// name; other types allow a name only when no object holds it or val itself does.
		if (type == Type.OBJECT) {
			return true;
		} else {
			String name = getName(val);
			if (type == Type.OPTIONAL_NAME && name.isEmpty()) {
				return true;
			}
			MIRObject check = get(name);
			return check == null || check == val;
		}
	}

	@Override
	public String getName(final MIRObject val) {
		// PHYSICAL_NAME prefers a non-empty physical name on objects passing the 59 type check,
		// NAME_VALUE uses the value of objects passing the 7 type check whose name is empty, and
		// every other case falls back to getName().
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

	@Override
	public boolean add(final T val) {
		if (!allowName(val)) {
			return false;
		}

		String name = getKeyName(val);
		LinkedEntry<T> tail = null;
		LinkedCollection<T> objs = values.get(name);
		if (objs == null) {
			// A new key gets a many-object or single-object bucket by the same rule allowName
			// applies.
			if (type == Type.OBJECT || type == Type.OPTIONAL_NAME && name.isEmpty()) {
				objs = new LinkedMap<T>();
			} else {
				objs = new LinkedSingleton<T>();
			}
			// a new key is linked after the last entry of the preceding key
			Map.Entry<String, LinkedCollection<T>> previous = values.floorEntry(name);
			// floorEntry runs before put, so it finds the greatest existing key below name; with
			// none, the new node goes before first.
			if (previous != null) {
				tail = previous.getValue().last();
			} else {
				tail = null;
			}
			values.put(name, objs);
		} else {
			// Existing key: append after the key's last node, keeping insertion order within the
			// key.
			tail = objs.last();
		}
		// The new node slots between tail and its successor; e.g. keys A holding a1 and C holding
		// c1, adding b1 under B: tail is a1, next is c1, giving a1, b1, c1.
		LinkedEntry<T> next = tail != null ? tail.next : first;
		LinkedEntry<T> entry = new LinkedEntry<T>(val, tail, next);
		// The bucket may refuse the node (object already present, or single key occupied); then
		// nothing is linked and size and modCount stay unchanged.
		if (objs.add(entry)) {
			if (entry.previous != null) {
				entry.previous.next = entry;
			}
			if (entry.next != null) {
				entry.next.previous = entry;
			}
			// The list ends move only when the node lands at the head or the tail.
			if (entry.previous == null) {
				first = entry;
			}
			if (entry.next == null) {
				last = entry;
			}
			size += 1;
			modCount += 1;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean contains(final T val) {
		String name = getKeyName(val);
		LinkedCollection<T> objs = values.get(name);
		return objs != null && objs.contains(val);
	}

	@Override
	public Iterator<T> iterator() {
		return new LinkedIterator(first, modCount);
	}

	private boolean remove(final String name, final T val) {
		LinkedCollection<T> objs = values.get(name);
		if (objs != null) {
			LinkedEntry<T> entry = objs.remove(val);
			if (entry != null) {
				// An emptied bucket is dropped so get and allowName treat the name as free again.
				if (objs.isEmpty()) {
					values.remove(name);
				}
				if (entry.previous != null) {
					entry.previous.next = entry.next;
				} else {
					first = entry.next;
				}
				if (entry.next != null) {
					entry.next.previous = entry.previous;
				} else {
					last = entry.previous;
				}
				// Clearing the node drops its object and neighbours; an iterator parked on it
				// throws on next anyway, since modCount changes below.
				entry.val = null;
				entry.next = null;
				entry.previous = null;
				size -= 1;
				modCount += 1;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean remove(final T val) {
		// Looks up under val's current key, so once val's name changes it must be refiled through
		// rename before remove can find it.
		return remove(getKeyName(val), val);
	}

	@Override
	public void rename(final T val, final String name) {
		// name is the name val is filed under, while val's own name is already the new one. If the
		// keys differ, val is refiled under its current name, unless another object holds that
		// name: then val stays filed under the old one. Under case-insensitive keys, a change of
		// case alone moves nothing.
		String key = getKeyName(name);
		if (!key.equals(getKeyName(val))) {
			// remove returns false when val is not filed under the old key, and then nothing is
			// re-added.
			if (allowName(val) && remove(key, val)) {
				add(val);
			}
		}
	}

	@Override
	public T first() {
		return first != null ? first.val : null;
	}

	@Override
	public T last() {
		return last != null ? last.val : null;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public Collection<T> values() {
		// Copies the list into a new ArrayList, so the result is in iteration order and later
		// changes to the collection do not show in it.
		ArrayList<T> result = new ArrayList<T>();
		LinkedEntry<T> entry = first;
		while (entry != null) {
			result.add(entry.val);
			entry = entry.next;
		}
		return result;
	}
}
