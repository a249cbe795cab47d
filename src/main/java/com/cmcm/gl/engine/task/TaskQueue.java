/*
 * Static queue of tasks that flush runs in one batch. Before running them, flush resets GL state
 * after a lost context and trims frame buffers and the texture cache. initQueue must run before
 * enqueue or flush, since both lock on the list.
 */
package com.cmcm.gl.engine.task;

import com.cmcm.gl.engine.framebuffer.FrameBufferManager;
import com.cmcm.gl.engine.texture.TextureManager;
import com.cmcm.gl.engine.texture2.TextureUtils;

import java.util.ArrayList;

public class TaskQueue {

    private static ArrayList<Task> pending;
    private static boolean glContextLost = false;

    public static void initQueue() {
        pending = new ArrayList<Task>();
    }

    /** A new EGL context is current: the GL objects of the old one are gone; the next flush resets them. */
    public static void onContextLost() {
        glContextLost = true;
    }

    public static void enqueue(Task task) {
        synchronized (pending) {
            pending.add(task);
        }
    }

    public static void flush() {

        if (glContextLost) {
            TextureManager.resetEglContext();
            FrameBufferManager.invalidateAll();
            glContextLost = false;
        }
        FrameBufferManager.trimExpired();
        TextureUtils.clearCache();
        synchronized (pending) {
            // The size is re-read on each pass, so a task enqueued by a running task on this
            // thread still runs in this flush. Other threads block until the flush ends.
            for (int i = 0; i < pending.size(); i++) {
                pending.get(i).run();
            }
            pending.clear();
        }
    }
}
