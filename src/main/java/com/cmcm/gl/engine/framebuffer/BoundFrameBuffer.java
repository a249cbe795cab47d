/*
 * Holds one FrameBufferElement reference until release sets it to null.
 */
package com.cmcm.gl.engine.framebuffer;

class BoundFrameBuffer {
	public FrameBufferElement frameBuffer;
	
	public BoundFrameBuffer(FrameBufferElement buffer) {
		frameBuffer=buffer;
	}
	
	public void release() {
		frameBuffer=null;
	}
}
