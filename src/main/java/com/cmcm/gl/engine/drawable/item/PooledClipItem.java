/*
 * Pooled sprite describing one clip step: a Region.Op, its bounds, a material and a colour.
 * Instances come from obtain and go back through update or returnToPool, which resets them first;
 * drawing does nothing.
 */
package com.cmcm.gl.engine.drawable.item;

import android.graphics.RectF;
import android.graphics.Region;

import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.scene.RgbaColor;

public class PooledClipItem extends Sprite {
    public Region.Op clipOp;
    public RectF clipBounds = new RectF();
    public ShaderProgram material;
    public final RgbaColor color = new RgbaColor();
    private static PooledClipItemFactory pool = new PooledClipItemFactory();

    public static void returnToPool(PooledClipItem item) {
        item.reset();
        pool.release(item);
    }

    public static PooledClipItem obtain() {
        return (PooledClipItem) pool.acquire();
    }

    @Override
    public void update() {
        returnToPool(this);
    }

    @Override
    public void draw(int flags) {
    }

    /**
     * Clears the op and material but leaves clipBounds and color as they were, and marks the
     * matrix stale for the reused instance.
     */
    public void reset() {
        this.clipOp = null;
        this.material = null;
        this.matrixDirty = true;
    }
}
