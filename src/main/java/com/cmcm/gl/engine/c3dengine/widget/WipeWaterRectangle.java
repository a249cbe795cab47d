package com.cmcm.gl.engine.c3dengine.widget;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.util2.EngineUtils;
import com.cmcm.gl.engine.scene.RgbaColor;

/**
 * Misted glass: the texture is drawn through the mist, kept at each point of a grid as a vertex colour. A touch
 * wipes the mist away along its path, paintWidth wide; a wiped point mists over again once intervalSeconds have
 * passed, taking eachSeconds to be fully misted. Touches are in screen coordinates, as the touch handlers give them.
 */
public class WipeWaterRectangle extends TexturedSprite {
    private static final int SEGMENTS = 48;
    private final float[] mist = new float[(SEGMENTS + 1) * (SEGMENTS + 1)];
    private final long[] wipedAt = new long[mist.length];
    private int intervalSeconds = 3;
    private int eachSeconds = 3;
    private int paintWidth = 60;
    private float lastX, lastY;
    private long lastDrawMs;
    private int wiped;

    public WipeWaterRectangle() {
        super(1, 1, SEGMENTS, SEGMENTS, new RgbaColor(255, 255, 255, 255), true, true, true, false);
        reset();
    }

    public void setSize(float width, float height) {
        resize(width, height);
    }

    /** Mists the whole glass over. */
    public void reset() {
        for (int i = 0; i < mist.length; i++) {
            mist[i] = 1;
            colors().set(i, 1, 1, 1, 1);
        }
        wiped = 0;
        lastDrawMs = SystemClock.uptimeMillis();
        updateColorVBO();
        invalidate();
    }

    public void setIntervalSeconds(int seconds) {
        intervalSeconds = seconds;
    }

    public void setEachSeconds(int seconds) {
        eachSeconds = seconds;
    }

    public void setPaintWidth(int width) {
        paintWidth = width;
    }

    public void touchDown(float x, float y) {
        lastX = x;
        lastY = y;
        wipe(x, y);
    }

    /** Wipes along the line from the last point, in steps of half the paint width. */
    public void touchMove(float x, float y) {
        float dx = x - lastX, dy = y - lastY;
        int steps = Math.max(1, (int) (Math.sqrt(dx * dx + dy * dy) / (paintWidth / 2f)));
        for (int s = 1; s <= steps; s++) {
            wipe(lastX + dx * s / steps, lastY + dy * s / steps);
        }
        lastX = x;
        lastY = y;
    }

    public void touchUp() {
        invalidate();
    }

    private void wipe(float x, float y) {
        float r = paintWidth / 2f;
        float[] gl = EngineUtils.screenToGlCoords(x, y);
        float cx = gl[0] - position().x, cy = gl[1] - position().y;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < mist.length; i++) {
            float dx = points().getX(i) - cx, dy = points().getY(i) - cy;
            if (dx * dx + dy * dy <= r * r) {
                if (mist[i] == 1) {
                    wiped++;
                }
                mist[i] = 0;
                wipedAt[i] = now;
                colors().set(i, 0, 0, 0, 0);
            }
        }
        updateColorVBO();
        invalidate();
    }

    /** Mists the wiped points over as their time comes. */
    @Override
    public void onDrawStart() {
        super.onDrawStart();
        long now = SystemClock.uptimeMillis();
        float step = (now - lastDrawMs) / (eachSeconds * 1000f + 1);
        lastDrawMs = now;
        if (wiped == 0) {
            return;
        }
        for (int i = 0; i < mist.length; i++) {
            if (mist[i] < 1 && now - wipedAt[i] >= intervalSeconds * 1000L) {
                mist[i] = Math.min(1, mist[i] + step);
                if (mist[i] == 1) {
                    wiped--;
                }
                colors().set(i, mist[i], mist[i], mist[i], mist[i]);
            }
        }
        updateColorVBO();
        invalidate();
    }
}
