package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.PerfMonitor;
import com.cmcm.gl.engine.util.ObjectPool;

class PooledClipItemFactory extends ObjectPool {
    PooledClipItemFactory() {
    }

    public PooledClipItem create() {
        PerfMonitor.clipContextCount++;
        return new PooledClipItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
