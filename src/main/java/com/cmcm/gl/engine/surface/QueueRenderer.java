/*
 * GLSurfaceView renderer that does nothing on surface creation or resize. On each frame it runs
 * every TaskQueue in the shared RenderQueue's list, in list order, then empties that list and
 * calls onFrameEnd().
 */
package com.cmcm.gl.engine.surface;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class QueueRenderer implements GLSurfaceView.Renderer {
    final RenderQueue queue;

    QueueRenderer(RenderQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }      // 没用

    @Override
    public void onDrawFrame(GL10 gl) {      // 这个才是用来填充GL的
        // When nothing is queued, neither clear() nor onFrameEnd() runs for that frame.
        if (!this.queue.tasks.isEmpty()) {
            int i = 0;
            while (true) {
                // The size is re-read on every pass, so queues appended to the list during this
                // loop are also run before clear().
                int index = i;
                if (index >= this.queue.tasks.size()) {
                    break;
                }
                ((TaskQueue) this.queue.tasks.get(index)).runTasks();
                i = index + 1;
            }
            this.queue.tasks.clear();
            this.queue.onFrameEnd();
        }
    }
}
