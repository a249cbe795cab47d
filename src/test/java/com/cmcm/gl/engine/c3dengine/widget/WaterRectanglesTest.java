package com.cmcm.gl.engine.c3dengine.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.ModelHost;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class WaterRectanglesTest {
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            GLHost.frame();
        }
    }

    /** How far the texture coordinates are from a flat sheet of water, at most. */
    private static float disturbance(RippleWaterRectangle water) {
        FloatBuffer uvs = water.uvs().buffer();
        float most = 0;
        for (int i = 0; i < 41 * 41; i++) {
            most = Math.max(most, Math.abs(uvs.get(i * 2) - (1f - (i % 41) / 40f)));
            most = Math.max(most, Math.abs(uvs.get(i * 2 + 1) - (1f - (i / 41) / 40f)));
        }
        return most;
    }

    @Test
    public void aTouchDropsARippleThatSpreadsAndDiesDown() throws Exception {
        RippleWaterRectangle water = new RippleWaterRectangle();
        water.setSize(400, 400);
        water.setDamping(0.9f);
        ModelHost.show(water);
        frames(2);
        // Without a touch the grid stays exactly flat.
        assertEquals(0, disturbance(water), 0);

        water.touch(100, 300);
        frames(3);
        float early = disturbance(water);
        // After three frames the drop has moved texture coordinates.
        assertTrue(early > 0.001f);
        // the drop 100 from the left and 300 from the top: column 30 from the right, row 10 from the bottom
        FloatBuffer uvs = water.uvs().buffer();
        // Row 35, column 5 lies 25 rows and 25 columns from the drop, out of reach after three
        // frames, so it is still exactly flat.
        int far = 35 * 41 + 5;
        assertEquals(1f - 5 / 40f, uvs.get(far * 2), 0);
        frames(200);
        // With damping 0.9 the ripple falls below 1% of its early size within 200 frames.
        assertTrue(disturbance(water) < early / 100);
    }

    @Test
    public void aWipeClearsTheMistAlongThePathWhichMistsOverAfterTheInterval() throws Exception {
        WipeWaterRectangle glass = new WipeWaterRectangle();
        glass.setSize(480, 480);
        glass.setPaintWidth(40);
        glass.setIntervalSeconds(1);
        glass.setEachSeconds(1);
        ModelHost.show(glass);
        FloatBuffer colors = glass.colors().getBuffer();
        // point 24 of row 24 is the centre, point 0 of row 24 the right edge: 10 px a cell
        int centre = 24 * 49 + 24, right = 24 * 49, between = 24 * 49 + 12;
        // touches come in screen coordinates: from the screen's centre to 120 px right of it
        float cx = ScreenUtil.halfScreenWidth, cy = ScreenUtil.halfScreenHeight;
        glass.touchDown(cx, cy);
        glass.touchMove(cx + 120, cy);
        glass.touchUp();
        frames(1);
        // Colour alpha 0 is cleared glass, 1 full mist.
        assertEquals(0, colors.get(centre * 4 + 3), 0);
        assertEquals(0, colors.get(between * 4 + 3), 0);
        // The right edge lies 240 px from the centre, outside the path, so it stays misted.
        assertEquals(1, colors.get(right * 4 + 3), 0);

        // Sixty frames are still within the 1 s interval: no mist yet.
        frames(60);
        assertEquals(0, colors.get(centre * 4 + 3), 0);
        frames(40);
        // Forty frames more are part way through the 1 s of misting over.
        float half = colors.get(centre * 4 + 3);
        assertTrue(half > 0.2f && half < 0.8f);
        frames(40);
        // Forty more finish it: full mist again.
        assertEquals(1, colors.get(centre * 4 + 3), 0);
    }
}
