/*
 * A HashSet whose elements are held weakly. Each added element is wrapped in a WeakKeyReference
 * registered with the queue, and lookups wrap their argument the same way, so equality compares
 * referents. Entries whose referents were collected are purged on add, iterator and remove.
 */
package com.cmcm.gl.engine.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class WeakHashSet extends HashSet {
    ReferenceQueue queue = new ReferenceQueue();

    final Object dereference(WeakReference reference) {
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    private final void expungeStale() {
        while (true) {
            WeakKeyReference staleReference = (WeakKeyReference) this.queue.poll();
            if (staleReference == null) {
                return;
            }
            // Removing a cleared reference works because its hash is cached and it equals itself
            // by identity.
            super.remove(staleReference);
        }
    }

    @Override
    public boolean add(Object element) {
        expungeStale();
        return super.add(WeakKeyReference.wrapQueued(element, this.queue));
    }

    @Override
    public boolean contains(Object element) {
        return super.contains(WeakKeyReference.wrap(element));
    }

    @Override
    public Iterator iterator() {
        expungeStale();
        return new WeakHashSetIterator(this, super.iterator());
    }

    @Override
    public boolean remove(Object element) {
        boolean removed = super.remove(WeakKeyReference.wrap(element));
        expungeStale();
        return removed;
    }
}
