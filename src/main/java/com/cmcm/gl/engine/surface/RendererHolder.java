/*
 * Creates one RenderQueue when the holder is constructed and keeps it privately.
 */
package com.cmcm.gl.engine.surface;

public class RendererHolder {
    private RenderQueue queue;

    public RendererHolder() {
        queue = new RenderQueue();
    }
}
