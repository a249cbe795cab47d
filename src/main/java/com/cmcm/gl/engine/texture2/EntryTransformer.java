/*
 * Converts a map entry into the element an EntryIterator returns for it.
 */
package com.cmcm.gl.engine.texture2;

import java.util.Map;

interface EntryTransformer<R, K, V> {
    R transform(Map.Entry<K, V> entry);
}
