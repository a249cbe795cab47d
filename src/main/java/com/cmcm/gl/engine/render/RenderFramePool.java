/*
 * Pool subclass whose createItem builds a fresh RenderFrame on each call.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.util.ObjectPool;

class RenderFramePool extends ObjectPool<RenderFrame> {
    @Override
    public RenderFrame createItem() {
        return new RenderFrame();
    }

}
