package com.cmcm.gl.engine.scene.face;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/** Triangles as three vertex indices each, in a direct ShortBuffer. */
public class FaceSet {
    private final ShortBuffer buffer;
    private int count;

    public FaceSet(int maxFaces) {
        // Each face holds three shorts of 2 bytes each, so 100 faces take 600 bytes.
        buffer = ByteBuffer.allocateDirect(maxFaces * 3 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    public void addTriangle(short a, short b, short c) {
        // buffer() narrows the limit, so it is widened again first. Adding more than maxFaces
        // still throws.
        buffer.limit(buffer.capacity());
        buffer.put(count * 3, a);
        buffer.put(count * 3 + 1, b);
        buffer.put(count * 3 + 2, c);
        count++;
    }

    public void addFace(short a, short b, short c) {
        addTriangle(a, b, c);
    }

    public int count() {
        return count;
    }

    public short getA(int face) {
        return buffer.get(face * 3);
    }

    public short getB(int face) {
        return buffer.get(face * 3 + 1);
    }

    public short getC(int face) {
        return buffer.get(face * 3 + 2);
    }

    /** The indices of the faces added so far: position 0, limit at the last one. */
    public ShortBuffer buffer() {
        buffer.position(0);
        // The limit is count * 3, so a GL draw reads only the indices added so far.
        buffer.limit(count * 3);
        return buffer;
    }
}
