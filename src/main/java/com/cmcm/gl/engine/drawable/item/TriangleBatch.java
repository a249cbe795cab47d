/*
 * Pooled render item with a triangle vertex array, a native-order direct buffer copy of it, a
 * depth, an active flag and a vertex count; update resets it and returns it to the shared pool.
 */
package com.cmcm.gl.engine.drawable.item;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TriangleBatch extends RenderItem {
    private static TriangleBatchPool pool = new TriangleBatchPool();
    public boolean active = true;
    public int capacity = 0;
    public float depth;
    public float[] vertices;
    public int vertexCount;
    public FloatBuffer vertexBuffer;

    public TriangleBatch(int capacity) {
        this.capacity = capacity;
        // Sized as capacity times two triangles of three vertices at nine floats each, so capacity
        // 4 gives 216 floats and an 864-byte buffer.
        this.vertices = new float[(((this.capacity * 2) * 3) * 9)];
        this.vertexBuffer = ByteBuffer.allocateDirect(this.vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.vertexBuffer.put(this.vertices)).position(0);
    }

    public static void returnToPool(TriangleBatch item) {
        item.reset();
        pool.release(item);
    }

    public static TriangleBatch obtain(int capacity) {
        return pool.obtain(capacity);
    }

    @Override
    public void update() {
        returnToPool(this);
    }

    public void flushVertices() {
        ((Buffer) this.vertexBuffer).position(0);
        ((Buffer) this.vertexBuffer.put(this.vertices)).position(0);
    }

    @Override
    public void reset() {
        // Only depth and active are restored; vertexCount and the vertex data keep their old
        // values.
        this.depth = 0.0f;
        this.active = true;
        super.reset();
    }
}
