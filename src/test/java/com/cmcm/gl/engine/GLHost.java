package com.cmcm.gl.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.widget.GLFrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts the app's GL engine as a host without a GL thread does: the renderer's callbacks run on this thread. */
public final class GLHost {
    private GLHost() {
    }

    /**
     * A new engine (the one of an earlier test waits on a Choreographer and looper Robolectric has reset), its
     * first frames drawn until it asks for no more.
     */
    public static GLEngine start() throws ReflectiveOperationException {
        // Paused, frame callbacks wait for the looper clock, which only frame() advances.
        ShadowChoreographer.setPaused(true);
        // The static instance is cleared by reflection so that getOrCreate builds a new engine.
        Field instance = GLEngine.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        GLEngine engine = GLEngine.getOrCreate(app, false);
        engine.setContentView(new GLFrameLayout(app));
        GLRenderer renderer = engine.getRenderer();
        // The surface callbacks are called directly on this thread with no GL or config, for a 480
        // x 800 surface.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        engine.getGlSurface().surfaceCreated(engine.getGlSurface().getHolder());
        engine.getViewRootImpl().onWinFrameSizeChange(480, 800);
        // At most 10 frames, stopping once a frame leaves the frame index unchanged.
        for (int i = 0, drawn = -1; i < 10 && drawn != FrameClock.getFrameIndex(); i++) {
            drawn = FrameClock.getFrameIndex();
            frame();
        }
        return engine;
    }

    /** Lets one frame time (16 ms) pass: a frame the engine asked for is drawn. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }
}
