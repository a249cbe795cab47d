/*
 * Point i is stored at floats i*3 to i*3+2 and is read through PointSet by geometry code. add()
 * appends at a running count, which count() and size() both report. set() and the per-axis setters
 * overwrite in place and never change that count. The dirty flag is set by every write and by
 * markDirty(), and nothing here clears it.
 */
package com.cmcm.gl.engine.geometry.buffer;

import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.scene.geometry.PointSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Up to a fixed number of x,y,z points in a direct FloatBuffer; every write marks it dirty for upload. */
public class VertexBuffer implements PointSet {
    private final FloatBuffer buffer;
    private int count;
    private boolean dirty;

    public VertexBuffer(int maxPoints) {
        // Three floats of four bytes per point, so 100 points take 1200 bytes. The capacity is
        // fixed, and writing past it throws IndexOutOfBoundsException.
        buffer = ByteBuffer.allocateDirect(maxPoints * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void add(float x, float y, float z) {
        set(count++, x, y, z);
    }

    /**
     * Any index below maxPoints may be written. A point written past the last add() is not
     * counted.
     */
    public void set(int index, float x, float y, float z) {
        buffer.put(index * 3, x);
        buffer.put(index * 3 + 1, y);
        buffer.put(index * 3 + 2, z);
        dirty = true;
    }

    public void set(int index, Vector3 v) {
        set(index, v.x, v.y, v.z);
    }

    /** A copy of the point; write it back with set(). */
    public Vector3 get(int index) {
        return new Vector3(getX(index), getY(index), getZ(index));
    }

    @Override
    public Vector3 getPoint(int index) {
        return get(index);
    }

    @Override
    public float getX(int index) {
        return buffer.get(index * 3);
    }

    @Override
    public float getY(int index) {
        return buffer.get(index * 3 + 1);
    }

    @Override
    public float getZ(int index) {
        return buffer.get(index * 3 + 2);
    }

    @Override
    public void setX(int index, float x) {
        buffer.put(index * 3, x);
        dirty = true;
    }

    @Override
    public void setY(int index, float y) {
        buffer.put(index * 3 + 1, y);
        dirty = true;
    }

    @Override
    public void setZ(int index, float z) {
        buffer.put(index * 3 + 2, z);
        dirty = true;
    }

    @Override
    public int count() {
        return count;
    }

    public int size() {
        return count;
    }

    public FloatBuffer getBuffer() {
        // Rewinds to 0 so GL reads from the first point whatever earlier relative reads left the
        // position at.
        buffer.position(0);
        return buffer;
    }

    public FloatBuffer buffer() {
        return getBuffer();
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Flags the buffer for upload without writing a value.
     */
    public void markDirty() {
        dirty = true;
    }
}
