/*
 * Supplies the pool's item factory, so each new item it creates is a freshly built RenderBatch.
 */
package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.util.ObjectPool;

class BatchPool extends ObjectPool
{
    @Override
    public Object createItem()
    {
        return createBatch();
    }

    public RenderBatch createBatch()
    {
        return new RenderBatch();
    }
}
