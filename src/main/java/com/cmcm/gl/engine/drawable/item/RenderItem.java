/*
 * Pooled Sprite holding everything needed to draw one textured quad: material, colour, blend mode,
 * optional mask and secondary textures, and sub-rect texture corners. Drawing only registers the
 * extra textures with RenderFrame when the flags lack the RenderBatch flag. Items come from obtain
 * and return through update or returnToPool, which calls reset so a reused item starts hidden,
 * fully opaque and without material or textures.
 */
package com.cmcm.gl.engine.drawable.item;

import android.graphics.PorterDuff;

import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.render.RenderFrame;
import com.cmcm.gl.engine.render2.RenderBatch;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.texture2.EngineObject;

public class RenderItem extends Sprite {
    public ShaderProgram material;
    public EngineObject maskTexture;
    private static RenderItemFactory pool = new RenderItemFactory();
    public PorterDuff.Mode blendMode;
    public final RgbaColor color = new RgbaColor();
    public boolean dirty = false;
    public boolean vertexColors = false;
    public EngineObject secondaryPaint;
    public boolean scaled = false;
    public float alphaLevel = 0.0f;
    /**
     * Eight floats give room for four two-component coordinates, one per corner.
     */
    public float[] corners = new float[8];
    public float pivotX;
    public float pivotY;
    // corners hold the texture coordinates of a sub-rect of the texture
    public boolean hasSubRect = false;

    public static void returnToPool(RenderItem item) {
        item.reset();
        pool.release(item);
    }

    public static RenderItem obtain() {
        return (RenderItem) pool.acquire();
    }

    @Override
    public void update() {
        returnToPool(this);
    }

    @Override
    public void draw(int flags) {
        // When RenderBatch.hasFlag is true the extra textures are not added here, so nothing is
        // queued for them on that path.
        if (!RenderBatch.hasFlag(flags)) {
            if (this.secondaryPaint != null) {
                RenderFrame.addObject(this.secondaryPaint);
            }
            if (this.maskTexture != null) {
                RenderFrame.addObject(this.maskTexture);
            }
        }
    }

    /**
     * paintAlpha returns to 1 and visible to false, so a recycled item stays hidden until a caller
     * shows it; corners and pivots are left untouched.
     */
    public void reset() {
        this.paintAlpha = 1.0f;
        this.visible = false;
        this.hasSubRect = false;
        this.vertexColors = false;
        this.color.reset();
        this.material = null;
        this.secondaryPaint = null;
        this.maskTexture = null;
        this.mesh = null;
        this.blendMode = null;
        this.scaled = false;
        this.dirty = false;
        this.alphaLevel = 0.0f;
        this.matrixDirty = true;
    }
}
