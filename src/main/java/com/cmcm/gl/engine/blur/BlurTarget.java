/*
 * Keeps a pair of offscreen framebuffers sized to the blur output and runs a two-pass blur from a
 * source texture through them via BlurRenderer. Both draw methods rebuild the pair whenever any of
 * the four dimensions passed in differs from the cached ones, so callers that keep the same sizes
 * reuse the buffers from frame to frame. Finalization enqueues this object as a task, and its run
 * method frees the buffers.
 */
package com.cmcm.gl.engine.blur;

import com.cmcm.gl.engine.framebuffer.FrameBufferElement;
import com.cmcm.gl.engine.framebuffer.FrameBufferManager;
import com.cmcm.gl.engine.shader.ProgramHolder;
import com.cmcm.gl.engine.graphics.shader.filter.FilterBase;
import com.cmcm.gl.engine.task.Task;
import com.cmcm.gl.engine.task.TaskQueue;

public class BlurTarget implements Task {
	private FrameBufferElement firstBuffer;
	private FrameBufferElement secondBuffer;
	/**
	 * All four sizes start at zero, so the first draw call with any nonzero size triggers an
	 * allocation.
	 */
	private int sourceWidth = 0;
	private int sourceHeight = 0;
	private int width = 0;
	private int height = 0;
	private int spare = 0;

	private void allocate(int sourceWidth, int sourceHeight, int width, int height) {
		// Returns any previous pair to the manager before sizes change, so a resize never leaves
		// the old buffers allocated.
		release();
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.width = width;
		this.height = height;
		firstBuffer = FrameBufferManager.createFrameBuffer(this.width,
				this.height);
		secondBuffer = FrameBufferManager.createFrameBuffer(this.width,
				this.height);
	}

	@Override
	protected void finalize() throws Throwable {
		// Finalization frees no GL objects here; it only queues this task, whose run() does the
		// release.
		TaskQueue.enqueue(this);
	}

	public int getTextureId() {
		// Returns 0 while no buffers are allocated, matching the texture id used for "none"
		// elsewhere.
		return firstBuffer != null ? firstBuffer.getTextureId() : 0;
	}

	public void draw(int currentTexture, int sourceWidth, int sourceHeight,
			int width, int height) {
		// Only a size change reallocates: a call with 1080x1920 source and 270x480 target after
		// one with 1080x1920 and 135x240 replaces both buffers, while a repeat of the same four
		// values reuses them.
		if (this.sourceWidth != sourceWidth || this.sourceHeight != sourceHeight
				|| this.width != width || this.height != height) {
			allocate(sourceWidth, sourceHeight, width, height);
		}
		BlurRenderer.blur(ProgramHolder.horizontalBlurFilter,
				ProgramHolder.verticalBlurFilter, currentTexture, firstBuffer,
				secondBuffer, this.width, this.height);
	}

	public void drawTextures(FilterBase horizontalFilter, FilterBase verticalFilter, int texture,
			int sourceWidth, int sourceHeight, int width, int height) {
		if (this.sourceWidth != sourceWidth || this.sourceHeight != sourceHeight
				|| this.width != width || this.height != height) {
			allocate(sourceWidth, sourceHeight, width, height);
		}
		BlurRenderer.blur(horizontalFilter, verticalFilter, texture, firstBuffer, secondBuffer,
				this.width, this.height);
	}

	public FrameBufferElement getFirstBuffer() {
		return firstBuffer;
	}

	public void release() {
		// The null checks and resets let release run more than once, from draw, run or a caller,
		// without freeing twice.
		if (firstBuffer != null) {
			FrameBufferManager.removeFrameBuffer(firstBuffer);
			firstBuffer = null;
		}
		if (secondBuffer != null) {
			FrameBufferManager.removeFrameBuffer(secondBuffer);
			secondBuffer = null;
		}

	}

	@Override
	public void run() {
		release();
	}

}
