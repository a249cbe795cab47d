/*
 * Owns a list of TaskQueue objects and a 2x2 GlConfig whose renderer is a QueueRenderer built
 * around this queue.
 */
package com.cmcm.gl.engine.surface;

import java.util.ArrayList;

/**
 * 本类的作用是将在GL执行之前的数据存储起来<br>
 * 在合适的执行时机交给GL去执行掉。<br>
 */
public class RenderQueue {
    ArrayList<TaskQueue> tasks = new ArrayList<TaskQueue>();
    private GlConfig surfaceConfig = new GlConfig(2, 2);    // 这个会直接填充配置

    public RenderQueue() {
        surfaceConfig.setRenderer(new QueueRenderer(this));
    }

    public void onFrameEnd() {
    }
}
