package com.cmcm.gl.engine.drawable.item;

import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.RenderNode;

public class ColorItem extends Renderable {
    public float alpha;
    public float blue;
    public float green;
    public RenderNode region;
    private static ColorItemFactory pool = new ColorItemFactory();
    public float red;

    public static void returnToPool(ColorItem item) {
        item.clearRegion();
        pool.release(item);
    }

    public static ColorItem obtain() {
        return (ColorItem) pool.acquire();
    }

    @Override
    public void update() {
        returnToPool(this);
    }

    @Override
    public void draw(int flags) {
    }

    public void clearRegion() {
        this.region = null;
    }
}
