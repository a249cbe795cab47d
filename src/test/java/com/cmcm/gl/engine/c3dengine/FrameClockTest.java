/*
 * Checks when work posted to the frame clock runs, and how many frames the engine draws for it,
 * with frames driven by GLHost. A second test drives a surface view on the test thread. When the
 * engine's thread id matches that thread, resuming draws at once and queued events run
 * immediately. The list ran records task names in the order the tasks ran.
 */
package com.cmcm.gl.engine.c3dengine;

import static org.junit.Assert.assertEquals;

import android.opengl.GLSurfaceView;

import com.cmcm.gl.engine.GLHost;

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
    public void postedWorkRunsAtTheNextFrameAndDelayedWorkOnceItsDelayIsOver() throws Exception {
        GLHost.start();
        final FrameClock clock = FrameClock.getInstance();
        int frame = FrameClock.getFrameIndex();
        GLHost.frame();
        // After start the engine has drawn its first frames and asks for no more.
        assertEquals("an idle engine draws no frame", frame, FrameClock.getFrameIndex());

        clock.post(new Runnable() {
            @Override
            public void run() {
                ran.add("posted");
                // Posted from inside a frame, so it waits for the following frame rather than
                // running in this one.
                clock.post(task("posted by a frame"));
            }
        });
        clock.postDelayed(task("delayed"), 40);
        Runnable cancelled = task("cancelled");
        clock.postDelayed(cancelled, 20);
        // Removed before its 20 ms are up, so it never runs.
        clock.removeCallback(cancelled);
        GLHost.frame();
        // Only the posted task runs at the first 16 ms tick.
        assertEquals("[posted]", ran.toString());
        assertEquals(frame + 1, FrameClock.getFrameIndex());
        GLHost.frame();
        assertEquals("[posted, posted by a frame]", ran.toString());
        GLHost.frame();
        GLHost.frame();
        assertEquals("[posted, posted by a frame, delayed]", ran.toString());
        // The frame index rose by three over four ticks, so one tick drew nothing.
        assertEquals(frame + 3, FrameClock.getFrameIndex());
    }

    @Test
    public void aSurfaceDrivenOnTheUiThreadDrawsRequestedFramesAndRunsQueuedWorkAtOnce() {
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

        // Marks the test thread as the engine's thread.
        C3DEngine.setThreadId(Thread.currentThread().getId());
        view.onResume();
        // onResume drew exactly one frame straight away, on this thread.
        assertEquals(1, frames[0]);
        view.queueEvent(task("queued"));
        // The queued work ran inside queueEvent, not at a later frame.
        assertEquals("[queued]", ran.toString());

        C3DEngine.setThreadId(-1);
        view.onResume();
        // With the thread id -1, resuming draws no frame.
        assertEquals(1, frames[0]);
    }
}
