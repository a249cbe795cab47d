/*
 * Pooled render item that carries a ColorValue texture; update resets it and puts it back into the
 * shared pool.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.common.ColorValue;

public class TextureItem extends RenderItem {
    private static TextureItemFactory pool = new TextureItemFactory();
    public ColorValue texture;

    public static void returnToPool(TextureItem item) {
        item.reset();
        pool.release(item);
    }

    public static TextureItem obtain() {
        return (TextureItem) pool.acquire();
    }

    @Override
    public void update() {
        returnToPool(this);
    }

    @Override
    public void draw(int flags) {
    }

    @Override
    public void reset() {
        // The texture is recycled before the reference is cleared, so a pooled item holds no
        // texture.
        this.texture.recycle();
        this.texture = null;
        super.reset();
    }
}
