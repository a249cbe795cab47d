/*
 * Pool factory for PooledRenderItem objects; each create call adds one to
 * GLDebug.commandContextCount, then returns a fresh instance.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.util.ObjectPool;

class PooledRenderItemFactory extends ObjectPool {
    PooledRenderItemFactory() {
    }

    public PooledRenderItem create() {
        GLDebug.commandContextCount++;
        return new PooledRenderItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
