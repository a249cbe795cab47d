/*
 * Pool factory for PooledClipItem objects; every create call increments GLDebug.clipContextCount
 * before returning a new item.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.util.ObjectPool;

class PooledClipItemFactory extends ObjectPool {
    PooledClipItemFactory() {
    }

    public PooledClipItem create() {
        GLDebug.clipContextCount++;
        return new PooledClipItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
