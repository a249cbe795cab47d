/*
 * Produces random floats in [min, min + range), optionally with a random sign. The settings live
 * in a RandomRangeParams, and the setters change them in place.
 */
package com.cmcm.gl.engine.c3dengine.particle;

public class RandomRange {
    RandomRangeParams params;

    public RandomRange() {
        this(0, 0, false);
    }

    public RandomRange(float min, float range, boolean signed) {
        params = new RandomRangeParams();
        params.min = min;
        params.range = range;
        params.signed = signed;
    }

    public float nextValue() {
        float value = (float) (Math.random() * params.range) + params.min;
        // With min 2, range 1 and signed set, results fall in [2, 3) or (-3, -2].
        return params.signed ? value * (Math.random() > 0.5 ? 1f : -1f) : value;
    }

    public void setMin(float min) {
        params.min = min;
    }

    public void setSigned(boolean signed) {
        params.signed = signed;
    }

    public void setRange(float range) {
        params.range = range;
    }
}
