/*
 * Overrides the pool's item factory so each new CounterEntry starts with an empty type and zero
 * times.
 */
package com.cmcm.gl.engine;

import com.cmcm.gl.engine.util.ObjectPool;

class CounterPool extends ObjectPool {
    @Override
    public CounterEntry createItem() {
        CounterEntry entry = new CounterEntry();
        entry.type = "";
        entry.times = 0;
        return entry;
    }
}
