/*
 * Pool whose createItem builds a new StencilClipManager, which starts with one root layer.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.util.ObjectPool;

class ClipManagerPool extends ObjectPool<StencilClipManager> {

    @Override
    public StencilClipManager createItem() {
        return new StencilClipManager();
    }
}
