/*
 * Weak reference used as a hash-set entry. Its hash is the referent's hash captured at creation
 * and its equality compares referents, so a fresh unqueued wrapper can find a queued one for the
 * same object.
 */
package com.cmcm.gl.engine.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakKeyReference extends WeakReference {
    private int hash;

    private WeakKeyReference(Object referent) {
        super(referent);
        // Caching the hash keeps the entry in the same bucket after the referent is collected.
        this.hash = referent.hashCode();
    }

    private WeakKeyReference(Object referent, ReferenceQueue queue) {
        super(referent, queue);
        this.hash = referent.hashCode();
    }

    static WeakKeyReference wrap(Object referent) {
        if (referent == null) {
            return null;
        }
        return new WeakKeyReference(referent);
    }

    static WeakKeyReference wrapQueued(Object referent, ReferenceQueue queue) {
        if (referent == null) {
            return null;
        }
        return new WeakKeyReference(referent, queue);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WeakKeyReference)) {
            return false;
        }
        Object ownReferent = get();
        Object otherReferent = ((WeakKeyReference) other).get();
        if (ownReferent == otherReferent) {
            return true;
        }
        // Once either referent is cleared, two distinct wrappers never match, so only identity
        // finds a stale entry.
        if ((ownReferent == null) || (otherReferent == null)) {
            return false;
        }
        return ownReferent.equals(otherReferent);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
