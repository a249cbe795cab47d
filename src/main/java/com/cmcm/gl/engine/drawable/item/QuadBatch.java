/*
 * Pooled render item whose float vertex array is copied into a native-order direct buffer, sized
 * by quad capacity; update returns it to the shared pool.
 */
package com.cmcm.gl.engine.drawable.item;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadBatch extends RenderItem {
    private static QuadBatchPool pool = new QuadBatchPool();
    public int capacity = 0;
    public int depth;
    public float[] vertices;
    public FloatBuffer vertexBuffer;

    public QuadBatch(int capacity) {
        this.capacity = capacity;
        // Each quad is two triangles of three vertices with five floats each, so capacity 4 gives
        // 120 floats and a 480-byte buffer.
        this.vertices = new float[(((this.capacity * 2) * 3) * 5)];
        this.vertexBuffer = ByteBuffer.allocateDirect(this.vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.vertexBuffer.put(this.vertices)).position(0);
    }

    public static void returnToPool(QuadBatch item) {
        item.reset();
        pool.release(item);
    }

    public static QuadBatch obtain(int capacity) {
        return pool.obtain(capacity);
    }

    @Override
    public void update() {
        returnToPool(this);
    }

    /**
     * Recopies the array from position zero, then rewinds so the buffer is read from the start.
     */
    public void flushVertices() {
        ((Buffer) this.vertexBuffer).position(0);
        ((Buffer) this.vertexBuffer.put(this.vertices)).position(0);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
