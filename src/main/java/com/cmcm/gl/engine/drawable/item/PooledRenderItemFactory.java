package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.PerfMonitor;
import com.cmcm.gl.engine.util.ObjectPool;

class PooledRenderItemFactory extends ObjectPool {
    PooledRenderItemFactory() {
    }

    public PooledRenderItem create() {
        PerfMonitor.commandContextCount++;
        return new PooledRenderItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
