package com.cmcm.gl.engine.c3dengine;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * The frame loop of the 3-D engine, as the GL renderer drives it: tick() starts a frame (counter and frame time),
 * beginFrame()/endFrame() enclose it, resize() follows the surface. One engine runs at a time.
 */
public abstract class C3DEngine {
    private static C3DEngine instance;
    private static int frame;
    private static long threadId;
    private static long frameTime;

    protected C3DEngine() {
        instance = this;
        // the renderer draws only once there is a frame time, so the first frame needs one already
        frameTime = SystemClock.uptimeMillis();
    }

    public static C3DEngine getInstance() {
        return instance;
    }

    /** Sets the frame counter (0 when a new renderer starts). */
    public static void setState(int state) {
        frame = state;
    }

    /** The id of the thread the GL context is current on. */
    public static void setThreadId(long id) {
        threadId = id;
    }

    /** Starts a frame: counts it and takes its time. */
    public static void tick() {
        frame++;
        frameTime = SystemClock.uptimeMillis();
    }

    /** The uptime in ms at which the current frame started. */
    public static long getFrameTime() {
        return frameTime;
    }

    static int frame() {
        return frame;
    }

    static boolean onGlThread() {
        return Thread.currentThread().getId() == threadId;
    }

    public void resize(GL10 gl, int width, int height) {
        onSurfaceChanged(gl, width, height);
    }

    public abstract void onSurfaceChanged(GL10 gl, int width, int height);

    /** Runs before the frame's scene is prepared and drawn. */
    public abstract void beginFrame();

    /** Runs when the frame is drawn. */
    public abstract void endFrame();
}
