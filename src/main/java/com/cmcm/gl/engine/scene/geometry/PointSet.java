package com.cmcm.gl.engine.scene.geometry;

import com.cmcm.gl.engine.scene.Vector3;

/** Indexed 3-D points, read and moved one coordinate at a time. */
public interface PointSet {
    int count();

    Vector3 getPoint(int index);

    float getX(int index);

    float getY(int index);

    float getZ(int index);

    void setX(int index, float x);

    void setY(int index, float y);

    void setZ(int index, float z);
}
