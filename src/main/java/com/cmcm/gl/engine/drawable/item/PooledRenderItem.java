/*
 * RenderItem recycled through its own pool that can also carry a BaseDrawable and a Callback.
 * Drawing delegates to the drawable's prepare, and refreshClipFlags copies the drawable's clip
 * answers into clipped and skipClip, which SpriteClipper reads to widen bounds or skip the clip
 * test.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.Callback;

public class PooledRenderItem extends RenderItem {
    public Callback handle;
    public boolean forceClip = false;
    public boolean skipClip = false;
    public boolean clipped = false;
    private static PooledRenderItemFactory pool = new PooledRenderItemFactory();
    public BaseDrawable shader;

    public static void returnToPool(PooledRenderItem item) {
        item.reset();
        pool.release(item);
    }

    public static PooledRenderItem obtain() {
        return (PooledRenderItem) pool.acquire();
    }

    @Override
    public void update() {
        returnToPool(this);
    }

    @Override
    public void draw(int flags) {
        if (this.shader != null) {
            this.shader.prepare(this);
        }
    }

    /**
     * Requires shader to be set; a null shader throws NullPointerException here.
     */
    public void refreshClipFlags() {
        this.clipped = this.shader.forceClip();
        this.skipClip = this.shader.skipClip();
    }

    @Override
    public void reset() {
        this.forceClip = false;
        this.clipped = false;
        this.shader = null;
        // The handle is told once that the item was recycled, then dropped so a repeated reset
        // does not notify it again.
        if (this.handle != null) {
            this.handle.onRecycled();
            this.handle = null;
        }
        super.reset();
    }
}
