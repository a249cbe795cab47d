/*
 * Records a fixed-length history of touch points, each stamped with the animator's elapsed time
 * and given a per-point flag. A down event shifts all entries one slot back and writes a new head.
 * Move events only reposition the head, and up or cancel clear the active state. While active,
 * refreshTime keeps the head's time current; callers read the backing arrays directly.
 */
package com.android.inputmethod.keyboard.glEffect.trail;

import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.timing.Animator;

public class Trail {
    private Animator animator;
    private int size;
    private float lastTime = 0.0f;
    private boolean active = false;
    // Points are stored as (x, y, time) triples
    private float[] points;
    private float[] flags;

    public Trail(int size, Animator animator) {
        this.size = size;
        this.animator = animator;
        this.points = new float[(size * 3)];
        this.flags = new float[size];
        for (int i = 0; i < size; i++) {
            // A time of -9999 marks slots that no point has filled yet.
            this.points[(i * 3) + 2] = -9999.0f;
        }
        for (int i2 = 0; i2 < size; i2++) {
            this.flags[i2] = 0.0f;
        }
    }

    private void setHead(float x, float y) {
        this.points[0] = x;
        this.points[1] = y;
    }

    private void pushPoint(float x, float y, boolean isFlag) {
        // Walks from the tail toward the head so each slot is copied before it is overwritten,
        // dropping the oldest point; with size 3, entries A,B,C become new,A,B.
        for (int i = this.size - 1; i > 0; i--) {
            this.points[i * 3] = this.points[(i - 1) * 3];
            this.points[(i * 3) + 1] = this.points[((i - 1) * 3) + 1];
            this.points[(i * 3) + 2] = this.points[((i - 1) * 3) + 2];
            this.flags[i] = this.flags[i - 1];
        }
        this.points[0] = x;
        this.points[1] = y;
        this.points[2] = this.animator.getElapsed();
        this.lastTime = this.points[2];
        this.flags[0] = isFlag ? 1.0f : 0.0f;
        this.active = true;
    }

    public int getSize() {
        return this.size;
    }

    public void update(float x, float y, int touchType, float offsetX, float offsetY, boolean isFlag) {
        if (touchType == MotionEvent.ACTION_DOWN) {
            pushPoint(offsetX + x, offsetY + y, isFlag);
        } else if (touchType == MotionEvent.ACTION_MOVE) {
            // Move adds no point; only the newest entry follows the finger.
            setHead(offsetX + x, offsetY + y);
        } else if (touchType == MotionEvent.ACTION_UP) {
            this.active = false;
        } else if (touchType == MotionEvent.ACTION_CANCEL) {
            this.active = false;
        }
    }

    public float[] getPoints() {
        return this.points;
    }

    public float[] getFlags() {
        return this.flags;
    }

    public void refreshTime() {
        if (this.active) {
            // Only the head's time is refreshed; lastTime keeps the time of the last pushed point.
            this.points[2] = this.animator.getElapsed();
        }
    }

    public float getLastTime() {
        return this.lastTime;
    }

    public boolean isActive() {
        return this.active;
    }
}
