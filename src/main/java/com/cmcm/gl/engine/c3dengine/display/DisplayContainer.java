package com.cmcm.gl.engine.c3dengine.display;

import com.cmcm.gl.engine.matrix.GlMatrixState;

import java.util.ArrayList;

/**
 * A model holding child models. It draws itself, then its children in the order they were added, each under the
 * container's transform; hit tests go the other way, so the child drawn on top is found first.
 */
public class DisplayContainer extends Model2 {
    private final ArrayList<Model2> children = new ArrayList<Model2>();

    public DisplayContainer() {
    }

    public DisplayContainer(int maxVertices, int maxFaces, boolean useUvs, boolean useNormals, boolean doubleSided,
                            boolean useColors) {
        super(maxVertices, maxFaces, useUvs, useNormals, doubleSided, useColors);
    }

    public void addChild(Model2 child) {
        children.add(child);
        child.parent = this;
    }

    public void removeChild(Model2 child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public Model2 getChildAt(int index) {
        return children.get(index);
    }

    public int numChildren() {
        return children.size();
    }

    @Override
    public void prepare(RenderContext context) {
        super.prepare(context);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).prepare(context);
        }
    }

    @Override
    public void dispatchDraw() {
        if (!visible()) {
            return;
        }
        onDrawStart();
        GlMatrixState.save();
        applyTransform();
        draw();
        onDrawChildStart();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).dispatchDraw();
        }
        GlMatrixState.restore();
    }

    /** Runs after the container drew itself and before its children draw, under its transform. */
    public void onDrawChildStart() {
    }

    /** With deep, the topmost child hit (in turn its own deepest hit); else this container when a child or its own bounds are. */
    @Override
    public Model2 getHittingObjectTarget(float x, float y, boolean deep) {
        if (!visible()) {
            return null;
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            Model2 hit = children.get(i).getHittingObjectTarget(x, y, deep);
            if (hit != null) {
                return deep ? hit : this;
            }
        }
        return super.getHittingObjectTarget(x, y, deep);
    }

    @Override
    public void destroy() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).destroy();
        }
        super.destroy();
    }
}
