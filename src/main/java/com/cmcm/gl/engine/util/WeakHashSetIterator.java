/*
 * Walks the set's underlying wrappers and returns their referents, which are null once collected;
 * remove deletes the current wrapper from the set.
 */
package com.cmcm.gl.engine.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class WeakHashSetIterator implements Iterator {
    final Iterator delegate;
    final WeakHashSet owner;

    WeakHashSetIterator(WeakHashSet owner, Iterator delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public Object next() {
        return this.owner.dereference((WeakReference) this.delegate.next());
    }

    @Override
    public void remove() {
        this.delegate.remove();
    }
}
