/*
 * Pool factory that builds ColorItem objects, adding one to a GLDebug counter for each new item.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.util.ObjectPool;

class ColorItemFactory extends ObjectPool {
    ColorItemFactory() {
    }

    public ColorItem create() {
        GLDebug.rnContextCount++;
        return new ColorItem();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
