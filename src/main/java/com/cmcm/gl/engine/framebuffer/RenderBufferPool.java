/*
 * Shares depth and stencil renderbuffer records among framebuffer elements of equal size.
 * findOrCreate returns the first cache matching width and height, registering the element as a
 * user, or acquires and lists a new one. releaseCache removes a user; once none remain, it deletes
 * the cache's GL renderbuffers and drops the cache from the list. invalidateAll and describe walk
 * the same list.
 */
package com.cmcm.gl.engine.framebuffer;

import android.opengl.GLES20;

import com.cmcm.gl.engine.shader.util.ShaderUtils;

import java.util.ArrayList;
import java.util.Iterator;

class RenderBufferPool {

	static int[] tmpIds = new int[1];
	static RenderBufferCacheFactory factory = new RenderBufferCacheFactory();

	public RenderBufferPool() {
		// bufferMode is static, so creating a pool resets it for every pool.
		bufferMode = -1;
	}

	/**
	 * A linear scan on exact width and height; lookup cost grows with the number of distinct sizes
	 * in use.
	 */
	public RenderBufferCache findOrCreate(FrameBufferElement element) {
		Iterator<RenderBufferCache> it = caches.iterator();
		while (it.hasNext()) {
			RenderBufferCache c = it.next();
			if (c.width == element.getWidth()
					&& c.height == element.getHeight()) {
				c.addUser(element);
				return c;
			}
		}
		RenderBufferCache cache = RenderBufferCache.acquire();
		cache.width = element.getWidth();
		cache.height = element.getHeight();
		cache.addUser(element);
		caches.add(cache);
		return cache;
	}

	public String describe() {
		String s = "--buffer cache--" + "\n";
		s += "  cache: " + caches.size() + "  bufferMode:" + bufferMode + " \n";
		for (int i = 0; i < caches.size(); i++) {
			RenderBufferCache c = caches.get(i);
			s += "    cache:" + i + "  width:" + c.width + "  height:"
					+ c.height + "\n";
		}
		return s;
	}

	public void releaseCache(RenderBufferCache cache, FrameBufferElement element) {
		cache.removeUser(element);
		if (cache.hasNoUsers()) {
			ShaderUtils.checkGlErrorSimple("BufferCache");
			// -1 marks a renderbuffer that was never created. When depth and stencil hold the same
			// id, it is deleted only once.
			if (cache.depthId != -1) {
				tmpIds[0] = cache.depthId;
				GLES20.glDeleteRenderbuffers(1, tmpIds, 0);
			}
			if (cache.depthId != cache.stencilId && cache.stencilId != -1) {
				tmpIds[0] = cache.stencilId;
				GLES20.glDeleteRenderbuffers(1, tmpIds, 0);
			}
			ShaderUtils.checkGlErrorSimple("BufferCache");
			caches.remove(cache);
		}
	}

	public void invalidateAll() {
		for (int i = 0; i < caches.size(); i++) {
			RenderBufferCache c = caches.get(i);
			c.invalidate();
		}
	}

	/**
	 * Static and shared by every pool; describe prints it.
	 */
	static int bufferMode = -1;
	private ArrayList<RenderBufferCache> caches = new ArrayList<RenderBufferCache>();

}
