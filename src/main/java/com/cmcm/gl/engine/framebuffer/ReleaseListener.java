/*
 * Callback run when a cached frame buffer gives up its buffer.
 */
package com.cmcm.gl.engine.framebuffer;

public interface ReleaseListener {
	public void onRelease();
}
