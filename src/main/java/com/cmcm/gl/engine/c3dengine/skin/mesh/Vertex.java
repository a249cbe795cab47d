/*
 * Proxies one point of a PointSet by index: the getters and setters read and write the shared set
 * directly, while x, y and z keep a separate copy. bind must come before any accessor, because
 * points is null until then. writeBack pushes the copy into the set and undoes edits made through
 * the setters. Normalized values are only stored.
 */
package com.cmcm.gl.engine.c3dengine.skin.mesh;

import com.cmcm.gl.engine.c3dengine.physics.constraint.Node;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.scene.geometry.PointSet;

public class Vertex {

    protected float x, y, z;
    private int index;
    private float normalizedX, normalizedY, normalizedZ;
    private Node binding;
    private PointSet points;

    public void setNormalized(float x, float y, float z) {
        this.normalizedX = x;
        this.normalizedY = y;
        this.normalizedZ = z;
    }

    public float getX() {
        return points.getX(index);
    }

    public void setX(float x) {
        points.setX(index, x);
    }

    public float getY() {
        return points.getY(index);
    }

    public void setY(float y) {
        points.setY(index, y);
    }

    public float getZ() {
        return points.getZ(index);
    }

    public void setZ(float z) {
        points.setZ(index, z);
    }

    public void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the point's coordinates at bind time; later changes to the set do not update this
     * copy.
     */
    public void bind(int i, PointSet p_set) {
        index = i;
        points = p_set;
        Vector3 point = p_set.getPoint(i);
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }

    public void setBinding(Node binding) {
        this.binding = binding;
    }

    public Node getBinding() {
        return binding;
    }

    /**
     * Goes through the setters, so it writes into the bound PointSet at this vertex's index.
     */
    public void writeBack() {
        setX(x);
        setY(y);
        setZ(z);
    }
}
