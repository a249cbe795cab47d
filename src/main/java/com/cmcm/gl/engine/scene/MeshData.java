package com.cmcm.gl.engine.scene;

import com.cmcm.gl.engine.geometry.buffer.ColorBuffer;
import com.cmcm.gl.engine.geometry.buffer.UvBuffer;
import com.cmcm.gl.engine.geometry.buffer.VertexBuffer;

/**
 * The vertices of a mesh: points, and when asked for, texture coordinates, normals and colours, all at the
 * same index for one vertex.
 */
public class MeshData {
    private final VertexBuffer points;
    private final UvBuffer uvs;
    private final VertexBuffer normals;
    private final ColorBuffer colors;

    public MeshData(int maxVertices, boolean useUvs, boolean useNormals, boolean useColors) {
        points = new VertexBuffer(maxVertices);
        uvs = useUvs ? new UvBuffer(maxVertices) : null;
        normals = useNormals ? new VertexBuffer(maxVertices) : null;
        colors = useColors ? new ColorBuffer(maxVertices) : null;
    }

    /** Adds a vertex; the values of buffers this mesh does not hold are dropped. Colours are 0..1. */
    public void addVertex(float x, float y, float z, float u, float v, float nx, float ny, float nz,
                         float r, float g, float b, float a) {
        points.add(x, y, z);
        if (uvs != null) {
            uvs.add(u, v);
        }
        if (normals != null) {
            normals.add(nx, ny, nz);
        }
        if (colors != null) {
            colors.add(r, g, b, a);
        }
    }

    /** Ends the adding: the buffers are rewound for upload. */
    public void finish() {
        points.getBuffer();
        if (uvs != null) {
            uvs.buffer();
        }
        if (normals != null) {
            normals.getBuffer();
        }
        if (colors != null) {
            colors.getBuffer();
        }
    }

    public VertexBuffer points() {
        return points;
    }

    public VertexBuffer positions() {
        return points;
    }

    public UvBuffer uvs() {
        return uvs;
    }

    public UvBuffer texcoords() {
        return uvs;
    }

    public VertexBuffer normals() {
        return normals;
    }

    public ColorBuffer colors() {
        return colors;
    }

    public ColorBuffer getBufferHolder() {
        return colors;
    }

    public boolean hasColors() {
        return colors != null;
    }
}
