package com.cmcm.gl.engine.c3dengine;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The engine's GL surface. A host may run the renderer's callbacks by hand on its UI thread, which then is the GL
 * thread too: there nothing can wait for a GL thread of its own, so a requested frame is drawn and queued GL work
 * is run at once, on the caller's thread.
 */
public class BaseGLSurfaceView extends GLSurfaceView {
    private Renderer renderer;

    public BaseGLSurfaceView(Context context) {
        super(context);
    }

    public void setEglConfig(int red, int green, int blue, int alpha, int depth, int stencil) {
        setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        super.setRenderer(renderer);
    }

    /** Requests a frame (the engine resumes the surface for each one). */
    @Override
    public void onResume() {
        super.onResume();
        if (drivenByHost()) {
            renderer.onDrawFrame(null);
        }
    }

    @Override
    public void queueEvent(Runnable r) {
        if (drivenByHost()) {
            r.run();
        } else {
            super.queueEvent(r);
        }
    }

    private boolean drivenByHost() {
        return renderer != null && FrameClock.isGlThread() && FrameClock.isMainThread();
    }
}
