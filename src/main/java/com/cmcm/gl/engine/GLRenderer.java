/*
 * Bridges view-tree drawing to the GL thread and renders each frame. draw records the view tree
 * into rootNode, then drawAndWait sets drawPending and blocks on lock until the GL thread has
 * played that recording. onDrawFrame renders only while a draw is pending, and otherwise asks the
 * view root to invalidate. renderFrame plays the root, clears the flag and wakes the waiter, then
 * finishes the previous frame. The surface callbacks record the GL thread id and set the viewport
 * and default GL state. Most HardwareRenderer hooks are empty.
 */
package com.cmcm.gl.engine;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.cmcm.gl.logging.EngineLog;
import com.cmcm.gl.engine.c3dengine.C3DEngine;
import com.cmcm.gl.engine.c3dengine.CameraProvider;
import com.cmcm.gl.engine.c3dengine.SurfaceRenderer;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.framebuffer.FrameBufferManager;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.shader.util.ShaderUtils;
import com.cmcm.gl.engine.render.RenderFrame;
import com.cmcm.gl.engine.render2.RenderNode;
import com.cmcm.gl.engine.scene.Camera;
import com.cmcm.gl.engine.shader.ProgramInitializer;
import com.cmcm.gl.engine.task.TaskQueue;
import com.cmcm.gl.engine.texcache.CacheInitializer;
import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.HardwareCanvas;
import com.cmcm.gl.view.HardwareRenderer;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer extends HardwareRenderer implements SurfaceRenderer,CameraProvider{

    /**
     * Set on every onSurfaceChanged; getWidth and getHeight report ScreenUtil's size instead.
     */
    private static int viewportWidth;
    private static int viewportHeight;
    private static float exactFps = 0f;
    private static int fps = 0;
    private static int drawCount = 0;
    private RenderNode rootNode;
    private long lastFpsTime;
    /**
     * Guards drawPending and serves as the monitor for the draw-and-wait handshake between the
     * recording thread and the GL thread.
     */
    private Object lock = new Object();
    private GLEngine engine;
    private long frameCounter = 0;
    private boolean drawPending = false;
    private Camera camera;

    /**
     * The static caches are reset before the camera and root node are created, and the C3DEngine
     * state and thread id start at 0 until a surface callback runs.
     */
    public GLRenderer(Context context, GLEngine engine) {
        EngineLog.log("GLRenderer", "Created");
        this.engine = engine;
        initCaches();
        camera = new Camera();
        createRootNode();
        C3DEngine.setState(0);
        C3DEngine.setThreadId(0L);
    }



    /**
     *<code><pre>
     * Render the current frame,
                render loop size UI thread to generate the DisplayList, the rootNode
                renderThread render loop according to the rootNode DisplayList
     * </pre></code>
     */
    private void renderFrame() {

        C3DEngine.tick();

        GLDebug.beginFrame();//GLDebug 获得当前帧的时间戳，变量重置，恢复默认值

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        ShaderUtils.checkGlErrorSimple("GLRenderer");

        /**
         *  计算当前的帧率，如果当前的帧率与之前绘制的帧超过1秒，那么则更新当前应用的FPS数据
         */
        updateFps();

        // Pending GL-thread tasks run before any drawing in this frame.
        TaskQueue.flush();

        RenderFrame.endRender();

        RenderFrame.acquire();

        ShaderUtils.checkGlErrorSimple("GLRenderer");

        C3DEngine.getInstance().beginFrame();

        ShaderUtils.checkGlErrorSimple("GLRenderer");

        rootNode.drawAsRoot();

        ShaderUtils.checkGlErrorSimple("GLRenderer");

        // The frame popped here is restored and finished only after the waiting thread has been
        // released.
        RenderFrame prevFrame = RenderFrame.pop();

        RenderFrame.releaseRecycled();

        // 唤醒在drawAndWait中等待的线程
        synchronized (lock) {
            drawPending = false;
            lock.notifyAll();
        }

        /**
         * 记录此时的GL时间，获得当前的应用系统运行的具体时间
         */
        GLDebug.markGlStart();

        prevFrame.restore();

        ShaderUtils.checkGlErrorSimple("GLRenderer");

        // A root that has recorded nothing has no display list, and this second pass is skipped.
        if (rootNode.getDisplayList() != null) {
            rootNode.getDisplayList().drawSimple();
        }

        ShaderUtils.checkGlErrorSimple("GLRenderer");

        prevFrame.finish();

        GLDebug.endFrame();

        ShaderUtils.checkGlErrorSimple("GLRenderer");

        C3DEngine.getInstance().endFrame();

        ShaderUtils.checkGlErrorSimple("GLRenderer");
    }

    private void updateThreadId() {
        C3DEngine.setThreadId(Thread.currentThread().getId());
    }

    public static int getFps() {
        return fps;
    }

    /**
     * frameCounter includes the current frame; e.g. 58 frames over 1012 ms give 58/1.012 ≈ 57.3,
     * stored as 57. Because lastFpsTime starts at 0, the first call divides by the whole clock
     * time and yields 0.
     */
    private void updateFps() {
        frameCounter++;
        long now = System.currentTimeMillis();
        long dt = now - lastFpsTime;
        if (dt >= 1000) {
            exactFps = frameCounter / (dt / 1000f);
            fps = Math.round(exactFps);
            if (GLDebug.isEnabled()) {
                Log.w("GLRenderer", "FPS: " + fps);
            }
            lastFpsTime = now;
            frameCounter = 0;
        }
    }

    /**
     * Resets the task queue, frame stack, caches, shader programs, matrix state, meshes, frame
     * buffers and textures; runs once from the constructor.
     */
    private void initCaches() {
        TaskQueue.initQueue();
        RenderFrame.resetStack();
        CacheInitializer.initAll();
        ProgramInitializer.initAll();
        GlMatrixState.reset();
        Meshes.init();
        FrameBufferManager.init();
        BaseTexture.init();
    }

    private void resumeEngine() {
        engine.onResume();
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // Without a pending recording nothing is drawn; instead the view root is invalidated so
        // that a recording is produced.
        synchronized (lock) {
            if (!drawPending) {
                engine.getViewRootImpl().invalidate();
                return;
            }
        }

        renderFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        EngineLog.log("GLRenderer", "onSurfaceChanged width:" + width + "   height:" + height);

        updateThreadId();
        viewportWidth = width;
        viewportHeight = height;
        GLES20.glViewport(0, 0, width, height);

        // Compares with ScreenUtil's stored size; when it already matches, only the viewport is
        // set and the engine, camera and frame-buffer memory limit stay as they are.
        if (ScreenUtil.screenWidth != width || ScreenUtil.screenHeight != height) {
            engine.getC3dEngine().resize(gl, width, height);

            camera.setScreenSize(width, height);

            FrameBufferManager.setMaxMemory(width, height);
        }

        //在surface改变时，要清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        EngineLog.log("GLRenderer", "onSurfaceCreated");
        updateThreadId();
        // A new GL context means earlier GL objects are gone, so the task queue is told before any
        // state is set.
        TaskQueue.onContextLost();
        GLES20.glClearDepthf(1.0f);
        GLES20.glDepthFunc(GLES20.GL_LESS);
        GLES20.glDepthRangef(0.0f, 1.0f);
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE with ONE_MINUS_SRC_ALPHA is the blend mode for premultiplied-alpha colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        engine.onPause();
        engine.getViewRootImpl().invalidate();
    }

    /**
     * Returns at once when the surface is not ready. Otherwise it marks a draw pending, calls
     * engine.onResume, and waits until renderFrame clears the flag; the loop re-checks after every
     * wake. On interrupt the trace is printed and it returns with drawPending possibly still set,
     * which the next onDrawFrame still renders.
     */
    public void drawAndWait() {
        if (!engine.getGlSurface().isSurfaceReady()) {
            return;
        }
        synchronized (lock) {
            try {
                drawPending = true;
                resumeEngine();
                while (drawPending) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void createRootNode(){
        // Marked as having no overlapping content.
        rootNode = RenderNode.create("rootNode", null);
        rootNode.setHasOverlap(false);
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected boolean pauseSurface(Surface surface) {
        return false;
    }

    @Override
    protected void setName(String name) {

    }

    @Override
    protected void updateSurface(Surface surface) throws Surface.OutOfResourcesException {

    }

    @Override
    protected boolean initialize(Surface surface) throws Surface.OutOfResourcesException {
        return false;
    }

    @Override
    protected void setup(int width, int height, Rect surfaceInsets) {

    }

    @Override
    protected void setOpaque(boolean opaque) {

    }

    @Override
    protected void invalidate(Surface surface) {

    }

    @Override
    protected void invalidateRoot() {

    }

    /**
     * Records save, the pre-draw callback, the view tree's display list, the post-draw callback
     * and the restore into rootNode; endRecording runs in finally even if a step throws.
     */
    @Override
    protected void draw(GLView view, GLView.AttachInfo attachInfo,
                        HardwareRenderer.HardwareDrawCallbacks callbacks) {

        drawCount++;

        GLDebug.markUiStart();

        attachInfo.mDrawingTime = System.currentTimeMillis();

        RenderNode displayList = view.updateViewTreeDisplayList();

        final HardwareCanvas canvas = rootNode.beginRecording(view, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        try {
            final int saveCount = canvas.save();
            callbacks.onHardwarePreDraw(canvas);

            canvas.drawRenderNode(displayList);

            callbacks.onHardwarePostDraw(canvas);
            canvas.restoreToCount(saveCount);
        } finally {
            rootNode.endRecording(canvas);
        }


        // While C3DEngine's frame time is 0 the recording is kept but neither the overlay is
        // updated nor the GL thread waited for. When the surface is not ready, traversals are
        // unscheduled rather than blocking.
        if( C3DEngine.getFrameTime() != 0){
            GLDebug.updateOverlay();
            if( !engine.getGlSurface().isSurfaceReady() ){
                engine.getViewRootImpl().unscheduleTraversals();
            }else{
                drawAndWait();
            }
        }

    }

    @Override
    protected void fence() {

    }

    @Override
    protected void stopDrawing() {
    }

    @Override
    protected void notifyFramePending() {
    }

    @Override
    protected int getWidth() {
        return ScreenUtil.screenWidth;
    }

    @Override
    protected int getHeight() {
        return ScreenUtil.screenHeight;
    }

    @Override
    protected void detachSurfaceTexture(long hardwareLayer) {
    }

    @Override
    protected void destroyHardwareResources(GLView view) {
    }

    @Override
    protected void dumpGfxInfo(PrintWriter pw, FileDescriptor fd) {
    }

    @Override
    protected void buildLayer(RenderNode node) {
    }

    @Override
    protected boolean loadSystemProperties() {
        return false;
    }

    /**
     * Forwards the runnable to the GL surface so it runs on the GL thread.
     */
    @Override
    public void queueEvent(Runnable r) {
        engine.getGlSurface().queueEvent(r);
    }

    @Override
    public Camera getCamera() {
        return camera;
    }
}
