package com.cmcm.gl.engine.c3dengine.particle.curve;

/**
 * A value of an emitter that goes from a low value (getMin) to a high one (getMax) over a lifetime, as the curve
 * of scaling points at the timeline points (both 0..1) says; signed: the high value is added to the low one.
 */
public class RangeCurve extends FloatCurve {
    public float highMin;
    public float highMax;
    public boolean signed;
    public float[] scaling = {1};
    public float[] timeline = {0};

    public float getMax() {
        return highMin + (highMax - highMin) * (float) Math.random();
    }

    public boolean isSigned() {
        return signed;
    }

    /** The scaling at a point of the lifetime, 0..1, linear between the timeline's points. */
    public float evaluate(float percent) {
        int n = timeline.length;
        int i = 1;
        while (i < n && timeline[i] <= percent) {
            i++;
        }
        if (i == n) {
            return scaling[n - 1];
        }
        float t = (percent - timeline[i - 1]) / (timeline[i] - timeline[i - 1]);
        return scaling[i - 1] + (scaling[i] - scaling[i - 1]) * t;
    }
}
