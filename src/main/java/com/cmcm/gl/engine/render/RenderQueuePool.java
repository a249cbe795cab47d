/*
 * Pool subclass whose createItem builds a fresh RenderQueue on each call.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.util.ObjectPool;

class RenderQueuePool extends ObjectPool<RenderQueue> {
    @Override
    public RenderQueue createItem() {
        return new RenderQueue();
    }

}
