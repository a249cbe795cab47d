/*
 * Pooled renderable carrying a RenderNode plus scale and translate values; drawing does nothing,
 * and update hands the instance back to the shared pool after clearing the node.
 */
package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.RenderNode;

public class ColorItem extends Renderable {
    public float scaleY;
    public float scaleX;
    public float translateY;
    public RenderNode node;
    private static ColorItemFactory pool = new ColorItemFactory();
    public float translateX;

    public static void returnToPool(ColorItem item) {
        item.clearNode();
        pool.release(item);
    }

    public static ColorItem obtain() {
        return (ColorItem) pool.acquire();
    }

    /**
     * Calling update recycles this instance, so the caller must drop its reference afterwards.
     */
    @Override
    public void update() {
        returnToPool(this);
    }

    @Override
    public void draw(int flags) {
    }

    public void clearNode() {
        this.node = null;
    }
}
