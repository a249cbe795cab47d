package com.cmcm.gl.engine.geometry.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Texture coordinates u,v per vertex in a direct FloatBuffer; every write marks it dirty for upload. */
public class UvBuffer {
    private final FloatBuffer buffer;
    private int count;
    private boolean dirty;

    public UvBuffer(int maxPoints) {
        buffer = ByteBuffer.allocateDirect(maxPoints * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void add(float u, float v) {
        set(count++, u, v);
    }

    public void set(int index, float u, float v) {
        buffer.put(index * 2, u);
        buffer.put(index * 2 + 1, v);
        dirty = true;
    }

    /** The v coordinate of a vertex. */
    public float get(int index) {
        return buffer.get(index * 2 + 1);
    }

    /** Sets the v coordinate of a vertex. */
    public void set(int index, float v) {
        buffer.put(index * 2 + 1, v);
        dirty = true;
    }

    public FloatBuffer buffer() {
        buffer.position(0);
        return buffer;
    }

    public boolean isDirty() {
        return dirty;
    }
}
