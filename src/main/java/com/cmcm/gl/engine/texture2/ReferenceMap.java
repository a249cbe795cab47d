package com.cmcm.gl.engine.texture2;

import java.lang.ref.ReferenceQueue;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A hash map with weak keys. When a key is garbage collected its entry leaves the map and its value is kept
 * in a list of dropped values, which getValueList() (or values()) returns; the caller clears that list once
 * it has dealt with them.
 */
public class ReferenceMap<K, V> {
    private final ReferenceQueue<K> queue = new ReferenceQueue<K>();
    private final ArrayList<V> dropped = new ArrayList<V>();
    WeakKeyEntry<K, V>[] table = newTable(16);
    int modCount;
    private int count;

    @SuppressWarnings("unchecked")
    private static <K, V> WeakKeyEntry<K, V>[] newTable(int size) {
        return new WeakKeyEntry[size];
    }

    private static int indexOf(int hash, int length) {
        return (hash & 0x7FFFFFFF) % length;
    }

    public V put(K key, V value) {
        expunge();
        int hash = key == null ? 0 : key.hashCode();
        for (WeakKeyEntry<K, V> e = table[indexOf(hash, table.length)]; e != null; e = e.next) {
            if (e.hash == hash && (key == null ? e.keyIsNull : key.equals(e.get()))) {
                return e.setValue(value);
            }
        }
        modCount++;
        if (++count > table.length * 3 / 4) {
            rehash();
        }
        WeakKeyEntry<K, V> entry = new WeakKeyEntry<K, V>(key, value, queue);
        int index = indexOf(hash, table.length);
        entry.next = table[index];
        table[index] = entry;
        return null;
    }

    public int size() {
        expunge();
        return count;
    }

    /** The values whose keys were collected since the caller last cleared this list. */
    public List<V> getValueList() {
        expunge();
        return dropped;
    }

    /** Same as getValueList(). */
    public List<V> values() {
        return getValueList();
    }

    /** The live entries. */
    public Set<Map.Entry<K, V>> entrySet() {
        expunge();
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new EntryIterator<Map.Entry<K, V>>(ReferenceMap.this, new EntryTransformer<Map.Entry<K, V>, K, V>() {
                    @Override
                    public Map.Entry<K, V> transform(Map.Entry<K, V> entry) {
                        return entry;
                    }
                });
            }

            @Override
            public int size() {
                return count;
            }
        };
    }

    /** Unlinks the entry; returns false when it was not in the map. */
    boolean removeEntry(WeakKeyEntry<K, V> entry) {
        int index = indexOf(entry.hash, table.length);
        WeakKeyEntry<K, V> prev = null;
        for (WeakKeyEntry<K, V> e = table[index]; e != null; prev = e, e = e.next) {
            if (e == entry) {
                if (prev == null) {
                    table[index] = e.next;
                } else {
                    prev.next = e.next;
                }
                modCount++;
                count--;
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void expunge() {
        Object ref;
        while ((ref = queue.poll()) != null) {
            WeakKeyEntry<K, V> entry = (WeakKeyEntry<K, V>) ref;
            if (removeEntry(entry)) {
                dropped.add(entry.value);
            }
        }
    }

    private void rehash() {
        WeakKeyEntry<K, V>[] old = table;
        table = newTable(old.length * 2);
        for (WeakKeyEntry<K, V> e : old) {
            while (e != null) {
                WeakKeyEntry<K, V> next = e.next;
                int index = indexOf(e.hash, table.length);
                e.next = table[index];
                table[index] = e;
                e = next;
            }
        }
    }
}
