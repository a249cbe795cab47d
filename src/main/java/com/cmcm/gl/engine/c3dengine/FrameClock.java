package com.cmcm.gl.engine.c3dengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.easing.TweenManager;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.scene.Camera;

import java.util.ArrayList;

/**
 * The engine's clock and task runner. Work posted with post() runs on the GL thread at the start of the next
 * frame, before the tweens advance; postDelayed() posts it once the delay is over; postTask() runs on the UI
 * thread. The frame counter and the thread tests are static, for code that holds no engine.
 */
public abstract class FrameClock extends C3DEngine {
    private final Context context;
    private final Handler handler;
    private final ArrayList<Runnable> tasks = new ArrayList<Runnable>();
    private final ArrayList<Runnable> running = new ArrayList<Runnable>();
    private EngineCallback callback;
    private boolean inFrame;

    public FrameClock(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        ScreenUtil.init(context);
        TweenManager.setEngine(this);
    }

    public static FrameClock getInstance() {
        return (FrameClock) C3DEngine.getInstance();
    }

    public static FrameClock get() {
        return getInstance();
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static Handler getHandler() {
        return getInstance().handler;
    }

    public static int getCurrentFrame() {
        return frame();
    }

    public static int getFrameIndex() {
        return frame();
    }

    public static int getFrameCount() {
        return frame();
    }

    public static int currentTime() {
        return frame();
    }

    public static long getTimeMillis() {
        return getFrameTime();
    }

    public static boolean isGlThread() {
        return onGlThread();
    }

    public static boolean isRenderThread() {
        return onGlThread();
    }

    public static boolean isOnGlThread() {
        return onGlThread();
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** The renderer of the GL surface; it runs queued events on the GL thread. */
    public abstract EngineRenderer getRenderer();

    /** Asks for the view tree to be drawn again. */
    public abstract void invalidate();

    /** Asks for the next animation frame. */
    public abstract void invalidateAnimation();

    /** The engine itself tells its callback of what the frames draw. */
    public FrameClock getFrameDispatcher() {
        return this;
    }

    public void setCallback(EngineCallback callback) {
        this.callback = callback;
    }

    /** Counts a draw call of a model, and the texture it drew with when it has one. */
    public static void recordDraw(String key, int textureId, int width, int height) {
        FrameClock clock = getInstance();
        if (clock != null && clock.callback != null) {
            clock.callback.onDispatch();
            if (textureId != 0) {
                clock.callback.onTextureRecord(key, width, height, textureId);
            }
        }
    }

    public Camera getCamera() {
        EngineRenderer renderer = getRenderer();
        return renderer instanceof CameraProvider ? ((CameraProvider) renderer).getCamera() : null;
    }

    public void requestFrame() {
        invalidateAnimation();
    }

    public void post(Runnable task) {
        boolean idle;
        synchronized (tasks) {
            tasks.add(task);
            idle = !inFrame;
        }
        // a task posted while a frame runs waits for endFrame() to ask for the next one
        if (idle) {
            requestFrame();
        }
    }

    public void postDelayed(Runnable task, long delayMs) {
        handler.postAtTime(new PostTask(this, task), task, SystemClock.uptimeMillis() + delayMs);
    }

    public void removeCallback(Runnable task) {
        handler.removeCallbacksAndMessages(task);
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /** Runs the task on the GL thread, before the next frame. */
    public void queueEvent(Runnable task) {
        EngineRenderer renderer = getRenderer();
        if (renderer != null) {
            renderer.queueEvent(task);
        } else {
            post(task);
        }
    }

    /** Runs the task on the UI thread. */
    public void postTask(Runnable task) {
        handler.post(task);
    }

    @Override
    public void beginFrame() {
        synchronized (tasks) {
            inFrame = true;
            running.addAll(tasks);
            tasks.clear();
        }
        for (int i = 0; i < running.size(); i++) {
            running.get(i).run();
        }
        running.clear();
        TweenManager.update();
    }

    @Override
    public void endFrame() {
        boolean pending;
        synchronized (tasks) {
            pending = !tasks.isEmpty();
            inFrame = false;
        }
        if (pending) {
            requestFrame();
        }
    }
}
