package com.cmcm.gl.engine.c3dengine.particle.curve;

/** A value of an emitter picked at random between lowMin and lowMax; it counts only while enabled. */
public class FloatCurve {
    public boolean enabled;
    public float lowMin;
    public float lowMax;

    public float getMin() {
        return lowMin + (lowMax - lowMin) * (float) Math.random();
    }
}
