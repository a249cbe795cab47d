/*
 * Vertex i's colour sits at floats i*4 to i*4+3. add() appends at a running count, while set()
 * overwrites any index without moving that count. Nothing here clears dirty.
 */
package com.cmcm.gl.engine.geometry.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A colour per vertex, r,g,b,a as floats 0..1, in a direct FloatBuffer; every write marks it dirty. */
public class ColorBuffer {
    private final FloatBuffer buffer;
    private int count;
    private boolean dirty;

    public ColorBuffer(int maxPoints) {
        // Four floats of four bytes per point, so 10 points take 160 bytes. An index at or past
        // maxPoints makes the absolute put throw IndexOutOfBoundsException.
        buffer = ByteBuffer.allocateDirect(maxPoints * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void add(float r, float g, float b, float a) {
        set(count++, r, g, b, a);
    }

    public void set(int index, float r, float g, float b, float a) {
        buffer.put(index * 4, r);
        buffer.put(index * 4 + 1, g);
        buffer.put(index * 4 + 2, b);
        buffer.put(index * 4 + 3, a);
        dirty = true;
    }

    public FloatBuffer getBuffer() {
        buffer.position(0);
        return buffer;
    }

    public boolean isDirty() {
        return dirty;
    }
}
