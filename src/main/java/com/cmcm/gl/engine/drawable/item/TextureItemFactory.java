/*
 * Pool factory for TextureItem objects; unlike the other factories, it updates no GLDebug counter.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.util.ObjectPool;

class TextureItemFactory extends ObjectPool {
    TextureItemFactory() {
    }

    public TextureItem create() {
        return new TextureItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
