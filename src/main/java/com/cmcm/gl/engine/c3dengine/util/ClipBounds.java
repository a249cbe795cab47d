/*
 * Holds a clip rectangle and a target rectangle. For each model, it derives the target from a
 * parent's target shifted by the model position and records whether the target contains or
 * overlaps the clip.
 */
package com.cmcm.gl.engine.c3dengine.util;

import android.graphics.RectF;

import com.cmcm.gl.engine.c3dengine.display.Model2;

public class ClipBounds {
    private RectF bounds = new RectF();
    private RectF targetRect = new RectF();
    private boolean contains;
    private boolean intersects;

    public ClipBounds() {
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.bounds.set(left, top, right, bottom);
    }

    // Shifts the parent's rect by the model position, then clips it against the bounds.
    public void updateAgainst(ClipBounds parent, Model2 model) {
        this.targetRect.left = parent.targetRect.left - model.position().x;
        this.targetRect.right = parent.targetRect.right - model.position().x;
        this.targetRect.top = parent.targetRect.top + model.position().y;
        this.targetRect.bottom = parent.targetRect.bottom + model.position().y;
        // contains is taken first because RectF.intersect overwrites targetRect with the overlap
        // when the two overlap. With parent left 0 and model x 10, left becomes -10.
        this.contains = this.targetRect.contains(this.bounds);
        this.intersects = this.targetRect.intersect(this.bounds);
    }

    public boolean isIntersecting() {
        return this.intersects;
    }

    public void setTargetRect(float left, float top, float right, float bottom) {
        this.targetRect.set(left, top, right, bottom);
    }
}
