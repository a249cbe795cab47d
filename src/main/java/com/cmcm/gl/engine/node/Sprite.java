/*
 * Base node for drawable sprites that renderers read and write. It holds 16-float local and model
 * matrices, a dirty flag for rebuilding the model matrix, culling and effect flags, bounds, size,
 * layer, alpha values and its BufferMesh.
 */
package com.cmcm.gl.engine.node;

import android.graphics.RectF;

import com.cmcm.gl.engine.mesh.BufferMesh;

public abstract class Sprite extends Renderable {

    public final float[] localMatrix;
    public boolean doubleSided = false;
    public float paintAlpha = 1.0f;

    public RectF screenBounds;
    public RectF bounds;

    public boolean matrixDirty = true;
    public BufferMesh mesh;
    public final float[] modelMatrix;
    public float width;
    public float height;
    public int layer;
    public float alpha = 0;

    public boolean effectEnabled = false;


    public Sprite() {
        bounds = new RectF();
        screenBounds = new RectF();
        localMatrix = new float[16];
        modelMatrix = new float[16];
    }
}
