/*
 * Collects cached frame buffers added during a frame. markAllUsed calls markUsed on each buffer
 * and keeps them all, while flush calls acquire on each buffer in insertion order and then empties
 * the list.
 */
package com.cmcm.gl.engine.render;

import com.cmcm.gl.engine.framebuffer.CachedFrameBuffer;

import java.util.ArrayList;

public class RenderQueue {
    private ArrayList<CachedFrameBuffer> items = new ArrayList<>();

    public RenderQueue() {
    }

    public void clear() {
        this.items.clear();
    }

    public void add(CachedFrameBuffer buffer) {
        this.items.add(buffer);
    }

    public void markAllUsed() {
        for(int i = 0; i < this.items.size(); ++i) {
            this.items.get(i).markUsed();
        }

    }

    public void flush() {
        for(int i = 0; i < this.items.size(); ++i) {
            this.items.get(i).acquire();
        }

        this.items.clear();
    }
}
