/*
 * Grid mesh whose texture coordinates are mirrored after the grid is built, by replacing each
 * value c with 1 - c.
 */
package com.cmcm.gl.engine.mesh;

public class FlippedGridMesh extends GridMesh {
    public FlippedGridMesh(int width, int height) {
        super(width, height);

        int size = getVertexData().positions().size();
        for (int t = 0; t < size; t++) {
            getVertexData().texcoords().set(t, 1.0f - getVertexData().texcoords().get(t));
        }
    }
}
