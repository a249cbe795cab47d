package com.cmcm.gl.engine.c3dengine.particle.curve;

/** The tint of a particle over its life: r,g,b (0..1) for each timeline point, linear between them. */
public class ColorCurve {
    public float[] colors = {1, 1, 1};
    public float[] timeline = {0};
    private final float[] color = new float[3];

    public float[] evaluate(float percent) {
        int n = timeline.length;
        int i = 1;
        while (i < n && timeline[i] <= percent) {
            i++;
        }
        int a = (i - 1) * 3;
        int b = Math.min(i, n - 1) * 3;
        float t = i == n ? 0 : (percent - timeline[i - 1]) / (timeline[i] - timeline[i - 1]);
        for (int k = 0; k < 3; k++) {
            color[k] = colors[a + k] + (colors[b + k] - colors[a + k]) * t;
        }
        return color;
    }
}
