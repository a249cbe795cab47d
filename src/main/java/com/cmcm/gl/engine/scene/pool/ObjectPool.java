package com.cmcm.gl.engine.scene.pool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Scratch texture coordinates for a few vertices: put() them, flush() them into the buffer that GL reads. */
public class ObjectPool {
    private final float[] uvs;
    private final FloatBuffer buffer;

    public ObjectPool(int vertices) {
        uvs = new float[vertices * 2];
        buffer = ByteBuffer.allocateDirect(uvs.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void put(int index, float u, float v) {
        uvs[index * 2] = u;
        uvs[index * 2 + 1] = v;
    }

    public void flush() {
        buffer.position(0);
        buffer.put(uvs);
        buffer.position(0);
    }

    public FloatBuffer getBuffer() {
        return buffer;
    }
}
