package com.cmcm.gl.engine.c3dengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class FrameClockTest {
    private final ArrayList<String> ran = new ArrayList<String>();

    private Runnable task(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }

    @Test
    public void postedWorkRunsAtTheNextFrameAndDelayedWorkOnceItsDelayIsOver() {
        final TestClock clock = new TestClock();
        assertNotEquals(0, C3DEngine.getFrameTime());
        int firstFrame = FrameClock.getFrameIndex();
        clock.post(task("posted"));
        clock.postDelayed(task("delayed"), 40);
        Runnable cancelled = task("cancelled");
        clock.postDelayed(cancelled, 20);
        clock.removeCallback(cancelled);
        assertEquals(1, clock.framesRequested);
        assertTrue(ran.isEmpty());

        clock.frame(new Runnable() {
            @Override
            public void run() {
                clock.post(task("during"));
            }
        });
        assertEquals("[posted]", ran.toString());
        assertEquals(2, clock.framesRequested);
        assertEquals(firstFrame + 1, FrameClock.getFrameIndex());
        clock.frame(null);
        assertEquals("[posted, during]", ran.toString());
        clock.frame(null);
        assertEquals("[posted, during, delayed]", ran.toString());
    }

    @Test
    public void aSurfaceDrivenOnTheUiThreadDrawsRequestedFramesAndRunsQueuedWorkAtOnce() {
        new TestClock();
        final int[] frames = {0};
        BaseGLSurfaceView view = new BaseGLSurfaceView(RuntimeEnvironment.getApplication());
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                frames[0]++;
            }
        });

        view.onResume();
        assertEquals(1, frames[0]);
        view.queueEvent(task("queued"));
        assertEquals("[queued]", ran.toString());

        C3DEngine.setThreadId(-1);
        view.onResume();
        assertEquals(1, frames[0]);
    }
}
