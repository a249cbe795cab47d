/*
 * Declares what a renderer of a GLView tree provides: surface setup and teardown, size and
 * opacity, drawing a tree, fencing, and layer and resource handling. GLViewRootImpl calls draw
 * once per frame traversal and passes itself as the callbacks.
 */
package com.cmcm.gl.view;

import android.graphics.Rect;
import android.view.Surface;

import com.cmcm.gl.engine.render2.RenderNode;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** Draws a GLView tree: records it on the UI thread and has the GL thread replay it. */
public abstract class HardwareRenderer {

    /** Told before and after the view tree is recorded into the root canvas. */
    public interface HardwareDrawCallbacks {
        void onHardwarePreDraw(HardwareCanvas canvas);

        void onHardwarePostDraw(HardwareCanvas canvas);
    }

    protected abstract void destroy();

    protected abstract boolean pauseSurface(Surface surface);

    protected abstract void setName(String name);

    /**
     * Callers must handle the checked OutOfResourcesException that updateSurface and initialize
     * declare.
     */
    protected abstract void updateSurface(Surface surface) throws Surface.OutOfResourcesException;

    protected abstract boolean initialize(Surface surface) throws Surface.OutOfResourcesException;

    protected abstract void setup(int width, int height, Rect surfaceInsets);

    protected abstract void setOpaque(boolean opaque);

    protected abstract void invalidate(Surface surface);

    protected abstract void invalidateRoot();

    /**
     * Takes the tree root, its attach info and the callbacks to run before and after the tree is
     * recorded into the root canvas.
     */
    protected abstract void draw(GLView view, GLView.AttachInfo attachInfo, HardwareDrawCallbacks callbacks);

    protected abstract void fence();

    protected abstract void stopDrawing();

    protected abstract void notifyFramePending();

    protected abstract int getWidth();

    protected abstract int getHeight();

    protected abstract void detachSurfaceTexture(long hardwareLayer);

    protected abstract void destroyHardwareResources(GLView view);

    protected abstract void dumpGfxInfo(PrintWriter pw, FileDescriptor fd);

    protected abstract void buildLayer(RenderNode node);

    protected abstract boolean loadSystemProperties();
}
