/*
 * Checks that an animated model moves its points by linear interpolation between keyframes as
 * frames pass. It runs the keyframes back and forth, and after resetFrame it restarts from the
 * first keyframe.
 */
package com.cmcm.gl.engine.c3dengine.objects;

import static org.junit.Assert.assertEquals;

import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.ModelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedModelTest {

    @Test
    public void pointsMoveBetweenKeyframesLoopAndStartAgainOnReset() throws Exception {
        // one point going from x 0 to x 10 and back, 10 frames a second
        AnimatedModel model = new AnimatedModel(1, 1, new float[][]{{0, 0, 0}, {10, 0, 0}}, 10);
        model.vertices().addVertex(0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1);
        ModelHost.show(model);
        assertEquals(0, model.points().getX(0), 1e-4);
        for (int i = 0; i < 3; i++) {
            GLHost.frame();
        }
        // Three 16 ms frames are 48 ms of the 100 ms to the second keyframe: 0.48 x 10.
        assertEquals(4.8f, model.points().getX(0), 1e-4);
        for (int i = 0; i < 6; i++) {
            GLHost.frame();
        }
        // 144 ms: on the way back from the second frame
        assertEquals(5.6f, model.points().getX(0), 1e-4);
        model.resetFrame();
        GLHost.frame();
        // One frame after a reset, the point is back at the first keyframe.
        assertEquals(0, model.points().getX(0), 1e-4);
    }
}
