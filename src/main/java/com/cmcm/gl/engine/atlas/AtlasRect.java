/*
 * Holds one texture-atlas region: its pixel rectangle, UV coordinates for its four corners, and
 * the frame it was last requested in.
 */
package com.cmcm.gl.engine.atlas;

import com.cmcm.gl.engine.scene.Vector3;

public class AtlasRect {
    // rectangle coordinates
    public int left;
    public int top;
    public int width;
    public int height;

    // uv
    public Vector3 uvBottomRight = new Vector3();
    public Vector3 uvBottomLeft = new Vector3();
    public Vector3 uvTopRight = new Vector3();
    public Vector3 uvTopLeft = new Vector3();

    // frame in which this texture region was last requested
    public int lastUsedFrame;

    public AtlasRect() {
    }

    public AtlasRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public AtlasRect(AtlasRect other) {
        // Copies only the rectangle; the copy gets its own new UV vectors and lastUsedFrame starts
        // at zero.
        this(other.left, other.top, other.width, other.height);
    }
}
