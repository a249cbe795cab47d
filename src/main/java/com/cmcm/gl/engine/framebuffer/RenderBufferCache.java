/*
 * Holds a depth and stencil renderbuffer pair of one size that several FrameBufferElements can
 * share, listed in users. Storage is created lazily by ensureAllocated in the mode held in the
 * pool's static bufferMode. Mode 0 makes one packed depth24/stencil8 renderbuffer used for both
 * ids, mode 1 makes a separate 16-bit depth and 8-bit stencil renderbuffer, and mode -1 tries
 * packed first and falls back to separate. The -1 path stores the outcome in bufferMode so later
 * caches skip the probe. Ids of -1 mean no storage.
 */
package com.cmcm.gl.engine.framebuffer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.cmcm.gl.engine.shader.util.ShaderUtils;

import java.util.ArrayList;

public class RenderBufferCache {
	public ArrayList<FrameBufferElement> users = new ArrayList<FrameBufferElement>();
	int width;
	int height;
	/**
	 * -1 marks "no renderbuffer"; hasStorage and invalidate both rely on this sentinel.
	 */
	int stencilId = -1;
	int depthId = -1;
	/**
	 * One provider shared by all caches, passed to error checks so failures include the
	 * framebuffer state dump.
	 */
	static BufferDetailProvider detailProvider = new BufferDetailProvider();

	private void createStorage(int mode) {
		switch (mode) {
		case -1:
			// Try a packed depth-stencil buffer first, fall back to separate buffers
			try {
				createStorage(0);
				// Records that packed storage works, so later caches go straight to mode 0.
				RenderBufferPool.bufferMode = 0;
			} catch (Exception e) {
				ShaderUtils.checkGlErrorSimple("BufferCache");
				// Any exception from the packed attempt leaves its renderbuffer in depthId; it is
				// deleted before retrying with separate buffers.
				RenderBufferPool.tmpIds[0] = depthId;
				GLES20.glDeleteRenderbuffers(1, RenderBufferPool.tmpIds, 0);
				RenderBufferPool.bufferMode = 1;
				createStorage(1);
				ShaderUtils.checkGlErrorSimple("BufferCache");
			}
			break;
		case 0:
			ShaderUtils.checkGlError("BufferCache");
			GLES20.glGenRenderbuffers(1, RenderBufferPool.tmpIds, 0);
			depthId = RenderBufferPool.tmpIds[0];
			// In packed mode both ids name the same renderbuffer.
			stencilId = RenderBufferPool.tmpIds[0];
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthId);
			ShaderUtils.checkGlErrorWithCallback("BufferCache", width, height,
					stencilId, depthId, detailProvider);
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
					GLES11Ext.GL_DEPTH24_STENCIL8_OES, width, height);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
			ShaderUtils.checkGlErrorWithCallback("BufferCache", width, height,
					stencilId, depthId, detailProvider);
			break;
		case 1:
			ShaderUtils.checkGlError("BufferCache");
			GLES20.glGenRenderbuffers(1, RenderBufferPool.tmpIds, 0);
			depthId = RenderBufferPool.tmpIds[0];
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthId);
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
					GLES20.GL_DEPTH_COMPONENT16, width, height);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
			ShaderUtils.checkGlErrorWithCallback("BufferCache", width, height,
					stencilId, depthId, detailProvider);
			GLES20.glGenRenderbuffers(1, RenderBufferPool.tmpIds, 0);
			stencilId = RenderBufferPool.tmpIds[0];
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, stencilId);
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
					GLES20.GL_STENCIL_INDEX8, width, height);
			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
			ShaderUtils.checkGlErrorWithCallback("BufferCache", width, height,
					stencilId, depthId, detailProvider);
			break;

		// Any other mode allocates nothing, so hasStorage stays false.
		default:
			break;
		}

	}

	public static RenderBufferCache acquire() {
		// Takes an instance from the shared pool rather than constructing one directly.
		return (RenderBufferCache) RenderBufferPool.factory.acquire();
	}

	public void addUser(FrameBufferElement element) {
		users.add(element);
	}

	public boolean hasNoUsers() {
		return users.isEmpty();
	}

	public void ensureAllocated() {
		if (!hasStorage()) {
			createStorage(RenderBufferPool.bufferMode);
		}
	}

	public void removeUser(FrameBufferElement element) {
		// ArrayList.remove drops only the first matching entry, so an element added twice stays
		// listed once.
		users.remove(element);
	}

	/**
	 * Forgets the ids without deleting the renderbuffers, so the next ensureAllocated generates
	 * new ones.
	 */
	public void invalidate() {
		stencilId = -1;
		depthId = -1;
	}

	public boolean hasStorage() {
		// Either id being set counts as storage; in packed mode both are set together.
		return stencilId != -1 || depthId != -1;
	}
}
