package com.cmcm.gl.engine.c3dengine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/** An engine as SceneRenderer makes it, without a renderer or view tree: it counts the frames asked for. */
public class TestClock extends FrameClock {
    public int framesRequested;

    public TestClock() {
        super(RuntimeEnvironment.getApplication());
        C3DEngine.setThreadId(Thread.currentThread().getId());
    }

    /** One frame as GLRenderer.renderFrame runs it, 16 ms after the last, drawing the scene given. */
    public void frame(Runnable scene) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        C3DEngine.tick();
        getInstance().beginFrame();
        if (scene != null) {
            scene.run();
        }
        getInstance().endFrame();
    }

    @Override
    public EngineRenderer getRenderer() {
        return null;
    }

    @Override
    public void invalidate() {
        framesRequested++;
    }

    @Override
    public void invalidateAnimation() {
        framesRequested++;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }
}
