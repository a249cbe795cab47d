package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.PerfMonitor;
import com.cmcm.gl.engine.util.ObjectPool;

class RenderItemFactory extends ObjectPool {
    RenderItemFactory() {
    }

    public RenderItem create() {
        PerfMonitor.modelContextCount++;
        return new RenderItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
