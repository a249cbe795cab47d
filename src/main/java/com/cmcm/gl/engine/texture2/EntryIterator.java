/*
 * Walks the owner map's bucket array and each bucket's chain, handing every live entry to the
 * transformer and returning what it produces. An entry counts as live if its weak key is still
 * reachable or it was stored with a null key. hasNext holds the key in nextKey so it stays
 * strongly reachable until next consumes the entry. The owner's modCount is checked on each next
 * and remove, so outside changes fail fast.
 */
package com.cmcm.gl.engine.texture2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class EntryIterator<R> implements Iterator<R> {
	private int index;
	private WeakKeyEntry lastReturned;
	private WeakKeyEntry nextEntry;
	private Object nextKey;
	final EntryTransformer transformer;
	final ReferenceMap owner;
	private int expectedModCount;

	EntryIterator(ReferenceMap map, EntryTransformer transformer) {
		owner = map;
		index = 0;
		this.transformer = transformer;
		expectedModCount = map.modCount;
	}

	public boolean hasNext() {
		// Loop until nextEntry is live, meaning its key is pinned in nextKey or it was stored with
		// a null key; a cleared entry falls through to its chain successor.
		while (nextEntry == null || nextKey == null && !nextEntry.keyIsNull) {
			if (nextEntry == null) {
				// Scan forward to the next non-empty slot; index is post-incremented, so a later
				// scan resumes after the slot just taken.
				while (index < owner.table.length
						&& (nextEntry = owner.table[index++]) == null) {
				}
				if (nextEntry == null) {
					return false;
				}
			}
			if ((nextKey = nextEntry.get()) != null || nextEntry.keyIsNull) {
				return true;
			}
			nextEntry = nextEntry.next;
		}
		return true;
	}

	public R next() {
		if (expectedModCount == owner.modCount) {
			if (hasNext()) {
				lastReturned = nextEntry;
				nextEntry = lastReturned.next;
				R result = (R) transformer.transform(lastReturned);
				// Clearing nextKey makes the next hasNext re-read the successor's key, and drops
				// the strong hold on the returned key.
				nextKey = null;
				return result;
			}
			throw new NoSuchElementException();
		}
		throw new ConcurrentModificationException();
	}

	public void remove() {
		if (expectedModCount == owner.modCount) {
			if (lastReturned != null) {
				owner.removeEntry(lastReturned);
				lastReturned = null;
				expectedModCount++;
			} else {
				throw new IllegalStateException();
			}
		} else {
			throw new ConcurrentModificationException();
		}
	}
}
