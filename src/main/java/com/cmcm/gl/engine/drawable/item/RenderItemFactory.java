/*
 * Pool factory for plain RenderItem objects; each create increments GLDebug.modelContextCount and
 * returns a new instance.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.util.ObjectPool;

class RenderItemFactory extends ObjectPool {
    RenderItemFactory() {
    }

    public RenderItem create() {
        GLDebug.modelContextCount++;
        return new RenderItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
