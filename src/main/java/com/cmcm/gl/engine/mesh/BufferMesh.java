/*
 * Keeps a mesh's positions, texture coordinates and triangle indices and mirrors them into three
 * GL buffer objects. ensureBuffers is the entry point. When vertexBufferId is zero, on first use
 * or after onEGLContextRecycle zeroes the ids, it generates and fills each buffer. After that it
 * re-uploads all three only when translate has set needsUpload. setData must be called before
 * ensureBuffers, because every upload method reads vertexData or indexData. The constructor
 * registers the mesh with TextureManager, which is how it receives onEGLContextRecycle.
 */
package com.cmcm.gl.engine.mesh;

import android.opengl.GLES20;

import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.scene.MeshData;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.scene.face.FaceSet;
import com.cmcm.gl.engine.texture.EglRecyclable;
import com.cmcm.gl.engine.texture.TextureManager;

import java.nio.Buffer;

public class BufferMesh implements EglRecyclable {
    private int attributeBufferId;
    private int indexBufferId;
    private int vertexBufferId;
    private int uploadedIndexCount;
    protected float[] pivot = new float[2];

	private int indexCount;
    private boolean initialized = false;
    private boolean needsUpload;

    private FaceSet indexData;
    private MeshData vertexData;

    public BufferMesh() {
        this.needsUpload = false;
        TextureManager.registerCache(this);
    }

    /**
     * Splits quad v0..v3 into triangles (v0,v2,v1) and (v0,v3,v2), which share the v0–v2 diagonal.
     * Indices are cast to short, so values above 32767 do not fit.
     */
    public static void addQuad(FaceSet f, int v0, int v1, int v2, int v3) {
        f.addTriangle((short) v0, (short) v2, (short) v1);
        f.addTriangle((short) v0, (short) v3, (short) v2);
    }

    /**
     * The ids are only zeroed, not deleted. A zero vertexBufferId makes the next ensureBuffers
     * generate and fill all three buffers again.
     */
    @Override
    public void onEGLContextRecycle() {
        this.vertexBufferId = 0;
        this.indexBufferId = 0;
        this.attributeBufferId = 0;
    }

    /**
     * Moves every position on the CPU side. For example, translate(0,5,0) turns (1,1,0) into
     * (1,6,0). The GPU copy changes only at the next ensureBuffers.
     */
    public void translate(float x, float y, float z) {
        int count = this.vertexData.positions().size();
        Vector3 v = new Vector3(x, y, z);

        for (int i = 0; i < count; ++i) {
            Vector3 position = this.vertexData.positions().get(i);
            position.add(v);

            this.vertexData.positions().set(i, position);
        }
        this.needsUpload = true;
    }

    public void update(Renderable item) {
    }

    public void setData(MeshData data, FaceSet face) {
        this.vertexData = data;
        this.indexData = face;
        // indexCount is the limit of the short index buffer, three entries per triangle, taken
        // when setData is called.
        this.indexCount = face.buffer().limit();
    }

    public int getAttributeBufferId() {
        return attributeBufferId;
    }

    public void uploadIndices() {
        // The buffer is rewound to position 0 so glBufferData reads from the first index.
        this.uploadedIndexCount = this.indexData.buffer().limit();
        ((Buffer) this.indexData.buffer()).position(0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        // The byte size is capacity times 2 because each index is a two-byte short. For example, 6
        // indices upload 12 bytes.
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexData.buffer().capacity() * 2, indexData.buffer(), GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    public float[] getPivot() {
        return pivot;
    }

    public int getIndexBufferId() {
        return indexBufferId;
    }

    public MeshData getVertexData() {
        return vertexData;
    }

    public void uploadAttributes() {
        ((Buffer) this.vertexData.texcoords().buffer()).position(0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, attributeBufferId);
        // The byte size is capacity times 4 because each texcoord component is a four-byte float.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.vertexData.texcoords().buffer().capacity() * 4, vertexData.texcoords().buffer(), GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public int getIndexCount() {
        return indexCount;
    }

    public int getVertexBufferId() {
        return vertexBufferId;
    }

    public void uploadVertices() {
        ((Buffer) this.vertexData.positions().buffer()).position(0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.vertexData.positions().buffer().capacity() * 4, vertexData.positions().buffer(), GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public final void ensureBuffers() {
        if (this.vertexBufferId == 0) {
            int[] buffers = new int[1];
            GLES20.glGenBuffers(1, buffers, 0);
            vertexBufferId = buffers[0];

            uploadVertices();

            GLES20.glGenBuffers(1, buffers, 0);
            attributeBufferId = buffers[0];

            uploadAttributes();

            GLES20.glGenBuffers(1, buffers, 0);
            indexBufferId = buffers[0];

            uploadIndices();
        }

        // New buffers are filled as soon as they are generated, so this branch only pushes later
        // edits such as translate. It re-sends all three arrays.
        if (needsUpload) {
            uploadVertices();
            uploadAttributes();
            uploadIndices();
            needsUpload = false;
        }
    }
}
