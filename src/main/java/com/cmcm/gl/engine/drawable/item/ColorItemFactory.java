package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.PerfMonitor;
import com.cmcm.gl.engine.util.ObjectPool;

class ColorItemFactory extends ObjectPool {
    ColorItemFactory() {
    }

    public ColorItem create() {
        PerfMonitor.rnContextCount++;
        return new ColorItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
