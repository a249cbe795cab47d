/*
 * Wraps one GL framebuffer with a color texture and depth and stencil renderbuffers taken from a
 * pooled RenderBufferCache that other elements may share. The constructor only records the size
 * and takes a cache from the pool. The GL objects are built lazily by ensureCreated, which can be
 * called again and rebuilds whatever ids are zero. invalidate zeroes the ids so the next
 * ensureCreated rebuilds them, while destroy returns the cache to the pool, deletes the
 * framebuffer and texture, and lowers the static live count.
 */
package com.cmcm.gl.engine.framebuffer;

import android.opengl.GLES20;

import com.cmcm.gl.engine.shader.util.ShaderUtils;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.texture2.TextureUtils;

public class FrameBufferElement {

	/**
	 * Counts elements constructed but not yet destroyed; destroy lowers it only when a cache is
	 * still attached.
	 */
	private static int liveCount = 0;

	public static int getLiveCount() {
		return liveCount;
	}

	FrameBufferElement(int width, int height) {
		this.width = width;
		this.height = height;
		// Assumes four bytes per pixel, so 256x256 gives 262144.
		byteSize = width * height * 4;
		// A texture id of 0 means not yet created, which ensureCreated checks before making the GL
		// texture.
		texture = new Texture(0);
		bufferCache = FrameBufferManager.getRenderBufferPool().findOrCreate(this);
		ShaderUtils.checkGlErrorSimpleWithParams("FrameBufferElement", width,
				height);
		++liveCount;
	}

	public void ensureCreated() {
		if (bufferCache != null) {
			// The cache must have storage before its ids are attached below; in packed mode
			// depthId and stencilId name the same renderbuffer.
			bufferCache.ensureAllocated();
		}

		if (texture.getId() == 0) {
			TextureUtils.createTextureFor(width, height, texture);
		}

		if (framebufferId == 0) {
			int[] tmpInt = new int[1];
			GLES20.glGenFramebuffers(1, tmpInt, 0);
			framebufferId = tmpInt[0];
			ShaderUtils.checkGlError("FrameBufferElement");
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
					GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, getTextureId(), 0);

			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
					GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
					bufferCache.depthId);

			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
					GLES20.GL_STENCIL_ATTACHMENT, GLES20.GL_RENDERBUFFER,
					bufferCache.stencilId);

			int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			// An incomplete framebuffer is fatal: the message includes this element's cache ids
			// and the manager's full state before the exception is thrown.
			if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
				String msg = "FrameBuffer create faild :" + status + "  width:"
						+ getWidth() + "  height:" + getHeight() + " id:"
						+ getFramebufferId() + " texture:" + getTextureId()
						+ "\n";
				msg += "bufferCacheDetail:" + describeCache() + "\n";
				msg += "frameBufferDetail:" + FrameBufferManager.dumpState()
						+ "\n";
				ShaderUtils.checkGlError(msg);
				throw new RuntimeException(msg);
			}
			// Unbinds so later drawing goes to the default framebuffer rather than this one.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			ShaderUtils.checkGlErrorWithParams("FrameBufferElement",
					bufferCache.depthId, bufferCache.stencilId);
		}
	}

	public int getByteSize() {
		return byteSize;
	}

	public void invalidate() {
		// Only forgets the ids without deleting GL objects, so the next ensureCreated makes new
		// ones.
		framebufferId = 0;
		if (texture != null) {
			texture.setId(0);
		}
	}

	public int getTextureId() {
		return texture.getId();
	}

	public String describeCache() {
		String cacheDesc = "";
		if (bufferCache != null) {
			cacheDesc = "depthId:" + bufferCache.depthId + "  stencilId:"
					+ bufferCache.stencilId + " width:" + bufferCache.width
					+ " height:" + bufferCache.height;
		}
		return cacheDesc;
	}

	public int getWidth() {
		return width;
	}

	public int getFramebufferId() {
		return framebufferId;
	}

	void destroy() {
		// The null check makes a second destroy a no-op and keeps liveCount from dropping twice.
		if (bufferCache != null) {
			ShaderUtils.checkGlErrorSimple("FrameBufferElement");
			FrameBufferManager.getRenderBufferPool().releaseCache(bufferCache, this);
			ShaderUtils.checkGlErrorSimple("FrameBufferElement");
			GLES20.glDeleteFramebuffers(1, new int[] { framebufferId }, 0);
			ShaderUtils.checkGlErrorSimpleWithParams("FrameBufferElement",
					width, height);
			if (texture != null) {
				TextureUtils.releaseTexture(texture);
			}
			ShaderUtils.checkGlErrorSimpleWithParams("FrameBufferElement",
					width, height);
			bufferCache = null;
			framebufferId = 0;
			texture = null;
			--liveCount;
		}
	}

	public int getHeight() {
		return height;
	}

	private int framebufferId;
	private int width;
	private int height;
	private int byteSize;
	private Texture texture;
	private RenderBufferCache bufferCache;

}
