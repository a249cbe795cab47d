/*
 * Object pool whose items are new, empty RenderBufferCache instances, made by createItem whenever
 * the pool needs one.
 */
package com.cmcm.gl.engine.framebuffer;

import com.cmcm.gl.engine.util.ObjectPool;

class RenderBufferCacheFactory extends ObjectPool {
	public RenderBufferCache create() {
		return new RenderBufferCache();

	}

	@Override
	public Object createItem() {
		return create();
	}
}
