/*
 * Wraps a FrameBufferElement of a set width and height that is obtained only when first needed,
 * and registers itself with FrameBufferManager while it holds one. acquire obtains and registers
 * the buffer, then trims the manager's cache. detachFrameBuffer unregisters it and notifies the
 * listener, and release also hands the buffer back to the manager for removal.
 */
package com.cmcm.gl.engine.framebuffer;

import com.cmcm.gl.engine.c3dengine.FrameClock;

public class CachedFrameBuffer {

	private FrameBufferElement frameBuffer;
	private int sizeBytes;
	public int lastUsedFrame;
	public long lastUsedTime;
	private ReleaseListener releaseListener;
	private int width;
	private int height;

	public FrameBufferElement getFrameBuffer() {
		return frameBuffer;
	}

	public void setSize(int width, int height) {
		this.width=width;
		this.height=height;
		// The size is estimated at four bytes per pixel, so 100 by 50 gives 20000 bytes.
		this.sizeBytes=this.width*this.height*4;
	}

	public void setReleaseListener(ReleaseListener _releaseListener) {
		releaseListener = _releaseListener;
	}

	public int getWidth() {
		return width;
	}

	public FrameBufferElement detachFrameBuffer() {
		FrameBufferElement buffer = frameBuffer;
		frameBuffer=null;
		FrameBufferManager.unregisterCached(this);
		if(releaseListener!=null) {
			releaseListener.onRelease();
		}
		return buffer;
	}

	public int getHeight() {
		return height;
	}

	public void release() {
		if(frameBuffer!=null) {
			FrameBufferManager.removeFrameBuffer(detachFrameBuffer());
		}
	}

	public void markUsed() {
		lastUsedFrame=FrameClock.getFrameIndex();
		lastUsedTime=FrameClock.getTimeMillis();
	}

	public void acquire() {
		if(frameBuffer==null) {
			// The buffer is obtained at the current width and height, which stay zero unless
			// setSize was called first.
			frameBuffer=FrameBufferManager.obtainFrameBuffer(width, height);
			FrameBufferManager.registerCached(this);
		}
		frameBuffer.ensureCreated();
		
		FrameBufferManager.trimCache();
	}

}
