package com.cmcm.gl.engine.c3dengine.widget;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.scene.Texture;

/**
 * Water over a texture: a height field on the points of a grid, where a touch drops a ripple that spreads, is
 * damped and dies out. The texture is shifted at each point by the slope of the water there, times the
 * displacement. The waves step once per tick (ms).
 */
public class RippleWaterRectangle extends TexturedSprite {
    private static final int SEGMENTS = 40;
    private static final int ROW = SEGMENTS + 1;
    private float[] current = new float[ROW * ROW];
    private float[] previous = new float[ROW * ROW];
    private float damping = 0.96f;
    private float displacement = 0.02f;
    private float tick = 16;
    private long lastStepMs;
    private boolean moving;

    public RippleWaterRectangle() {
        super(1, 1, SEGMENTS, SEGMENTS);
    }

    public void setTexture(Texture texture) {
        texture(texture);
    }

    public void setSize(float width, float height) {
        resize(width, height);
    }

    /** The share of a wave's height kept at each step, 0..1. */
    public void setDamping(float damping) {
        this.damping = damping;
    }

    /** How far the texture moves for a unit of slope, in texture coordinates. */
    public void setDisplacement(float displacement) {
        this.displacement = displacement;
    }

    public void setTick(float tick) {
        this.tick = tick;
    }

    /** Drops a ripple at x from the left and y from the top of the rectangle. */
    public void touch(float x, float y) {
        int k = Math.round((1 - x / width()) * SEGMENTS);
        int i = Math.round((1 - y / height()) * SEGMENTS);
        if (k < 1 || k >= SEGMENTS || i < 1 || i >= SEGMENTS) {
            return;
        }
        current[i * ROW + k] = 1;
        if (!moving) {
            moving = true;
            lastStepMs = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        if (!moving) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        int steps = Math.min(4, (int) ((now - lastStepMs) / tick));
        lastStepMs += steps * tick;
        float energy = 0;
        for (int s = 0; s < steps; s++) {
            energy = step();
        }
        for (int i = 0; i < ROW; i++) {
            for (int k = 0; k < ROW; k++) {
                int n = i * ROW + k;
                float du = k == 0 || k == SEGMENTS ? 0 : current[n - 1] - current[n + 1];
                float dv = i == 0 || i == SEGMENTS ? 0 : current[n - ROW] - current[n + ROW];
                uvs().set(n, 1f - (float) k / SEGMENTS + du * displacement, 1f - (float) i / SEGMENTS + dv * displacement);
            }
        }
        updateUvsVBO();
        moving = steps == 0 || energy > 1e-4f;
        invalidate();
    }

    /** One step of the waves; returns the largest height left. */
    private float step() {
        float[] next = previous;
        float max = 0;
        for (int i = 1; i < SEGMENTS; i++) {
            for (int k = 1; k < SEGMENTS; k++) {
                int n = i * ROW + k;
                float h = ((current[n - 1] + current[n + 1] + current[n - ROW] + current[n + ROW]) / 2 - previous[n]) * damping;
                next[n] = h;
                max = Math.max(max, Math.abs(h));
            }
        }
        previous = current;
        current = next;
        return max;
    }
}
