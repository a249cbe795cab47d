package com.cmcm.gl.engine.c3dengine.objects;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.geometry.buffer.VertexBuffer;

/**
 * A model whose points move through keyframes: each frame holds x,y,z of every point of the mesh. Drawing plays
 * the frames at fps a second, linearly between them, looping; resetFrame() starts again at the first.
 */
public class AnimatedModel extends Model2 {
    private final float[][] frames;
    private final int fps;
    private long startMs = -1;

    public AnimatedModel(int maxVertices, int maxFaces, float[][] frames, int fps) {
        super(maxVertices, maxFaces, true, true, true, false);
        this.frames = frames;
        this.fps = fps;
    }

    public void resetFrame() {
        startMs = -1;
        invalidate();
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        if (frames.length == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startMs < 0) {
            startMs = now;
        }
        float at = (now - startMs) * fps / 1000f;
        float[] from = frames[(int) at % frames.length], to = frames[((int) at + 1) % frames.length];
        float t = at - (int) at;
        VertexBuffer points = points();
        for (int i = 0; i < points.count(); i++) {
            int k = i * 3;
            points.set(i, from[k] + (to[k] - from[k]) * t, from[k + 1] + (to[k + 1] - from[k + 1]) * t,
                    from[k + 2] + (to[k + 2] - from[k + 2]) * t);
        }
        updatePointsVBO();
        invalidate();
    }
}
