/*
 * Builds a flat 100 by 100 grid in the z = 0 plane, cut into width by height cells, with one
 * vertex per corner and normals facing -z. Vertices go in row by row, each cell's corners go to
 * addQuad, and then the data is finished, attached and translated.
 */
package com.cmcm.gl.engine.mesh;

import com.cmcm.gl.engine.scene.MeshData;
import com.cmcm.gl.engine.scene.face.FaceSet;

public class GridMesh extends BufferMesh {
    /**
     * This is the fixed mesh size; the constructor's width and height parameters are cell counts,
     * not this size.
     */
    private float width = 100.0f;
    private float height = 100.0f;

    public GridMesh(int width, int height) {
        this(width, height, false);
    }

    public GridMesh(int width, int height, boolean reversedTriangle) {
        MeshData data = new MeshData((width + 1) * (height + 1), true, false, reversedTriangle);
        // Room for two faces per cell.
        FaceSet face = new FaceSet(height * 2 * width);

        float w = this.width / ((float) width);
        float h = this.height / ((float) height);

        float hw = this.width / 2.0f;
        float hh = this.height / 2.0f;


        float z = 0.0f;
        float nx = 0.0f;
        float ny = 0.0f;
        float nz = -1.0f;
        // vertices
        for (int j = 0; j <= height; ++j) {
            for (int i = 0; i <= width; ++i) {
                float x = i * w - hw;
                float y = j * h - hh;
                // With width 2, i = 0, 1, 2 gives x = -50, 0, 50, stored negated as 50, 0, -50,
                // with u = 1, 0.5, 0.
                float u = 1.0f - (i / (float) width);
                float v = 1.0f - (j / (float) height);
                data.addVertex(0.0f - x, y, z, u, v, nx, ny, nz, 1, 1, 1, 1);
            }
        }

        // faces
        int rowsize = width + 1;
        for (int j = 1; j <= height; ++j) {
            for (int i = 1; i <= width; ++i) {
                // For a 1 by 1 grid, rowsize is 2, so v1, v2, v4, v3 are 0, 1, 3, 2.
                int v4 = j * rowsize + i;
                int v3 = v4 - 1;
                int v1 = v3 - rowsize;
                int v2 = v1 + 1;
                addQuad(face, v1, v2, v4, v3);
            }
        }

        data.finish();
        setData(data, face);

        this.translate(50.0f, -50.0f, 0);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
