/*
 * Hash-chain entry that holds its key weakly, registered with a reference queue, and its value
 * strongly. The key's hash and whether the key was null are fixed at construction. This lets the
 * entry stay bucketed and distinguishable after the key is cleared.
 */
package com.cmcm.gl.engine.texture2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;

final class WeakKeyEntry<K, V> extends WeakReference<K> implements Map.Entry<K, V> {
	WeakKeyEntry<K, V> next;
	boolean keyIsNull;
	int hash;
	V value;

	WeakKeyEntry(K theKey, V theValue, ReferenceQueue<K> queue) {
		super(theKey, queue);
		keyIsNull = theKey == null;
		// The hash is cached because get() returns null once the key is cleared; a null key hashes
		// to 0.
		hash = keyIsNull ? 0 : theKey.hashCode();
		value = theValue;
	}

	public boolean equals(Object obj) {
		if (obj instanceof Map.Entry) {
			Map.Entry entry = (Map.Entry) obj;
			// Once the key is cleared, key is null here, so the entry then equals only entries
			// with a null key and an equal value.
			K key = super.get();
			return (key == null ? key == entry.getKey() : key
					.equals(entry.getKey()))
					&& (value == null ? value == entry.getValue() : value
							.equals(entry.getValue()));
		}
		return false;
	}

	public K getKey() {
		return super.get();
	}

	public V getValue() {
		return value;
	}

	public int hashCode() {
		return hash + (value == null ? 0 : value.hashCode());
	}

	public V setValue(V object) {
		V result = value;
		value = object;
		return result;
	}

	public String toString() {
		return super.get() + "=" + value;
	}
}
