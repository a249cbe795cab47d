/*
 * Checks ReferenceMap's handling of keys. An entry whose key becomes unreachable leaves the map,
 * and its value is put once into getValueList. Keys still held elsewhere stay in the map and can
 * be iterated and removed through the entry iterator. put on an existing key returns the old
 * value.
 */
package com.cmcm.gl.engine.texture2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class ReferenceMapTest {

    @Test
    public void entryOfACollectedKeyLeavesTheMapAndItsValueIsHandedOnOnce() throws InterruptedException {
        ReferenceMap<Object, String> map = new ReferenceMap<Object, String>();
        // These strong references keep the 40 keys alive for the whole test.
        Object[] kept = new Object[40];
        for (int i = 0; i < kept.length; i++) {
            kept[i] = new Object();
            map.put(kept[i], "kept" + i);
        }
        // Nothing else refers to this key, so it is the only one that can be collected.
        map.put(new Object(), "dropped");
        // Garbage collection is not guaranteed on demand. The loop asks up to 200 times, pausing
        // 10 ms each time, until the one entry is gone.
        for (int i = 0; i < 200 && map.size() > kept.length; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertEquals(kept.length, map.size());
        assertEquals(Collections.singletonList("dropped"), map.getValueList());
        map.getValueList().clear();

        int live = 0;
        for (Iterator<Map.Entry<Object, String>> it = map.entrySet().iterator(); it.hasNext(); live++) {
            Map.Entry<Object, String> entry = it.next();
            // Each value is "kept" followed by its index, so substring(4) gives the index of the
            // key it must belong to.
            assertSame(kept[Integer.parseInt(entry.getValue().substring(4))], entry.getKey());
            it.remove();
        }
        assertEquals(kept.length, live);
        assertEquals(0, map.size());
        assertTrue(map.values().isEmpty());
        // Keeps the kept keys reachable up to this point, so none can be collected during the
        // loops above.
        Reference.reachabilityFence(kept);
    }

    @Test
    public void putOnAKeyReplacesItsValue() {
        ReferenceMap<String, Integer> map = new ReferenceMap<String, Integer>();
        String key = "key";
        map.put(key, 1);
        // put on a key that is already present returns the value it replaced.
        assertEquals(Integer.valueOf(1), map.put(key, 2));
        Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
        assertEquals(Integer.valueOf(2), it.next().getValue());
        assertFalse(it.hasNext());
    }
}
