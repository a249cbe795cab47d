/*
 * Builds new TextureRenderer instances whenever the ObjectPool asks createItem for an item.
 */
package com.cmcm.gl.engine.render2;

import com.cmcm.gl.engine.util.ObjectPool;

class TextureRendererFactory extends ObjectPool {
	public TextureRenderer create() {
		return new TextureRenderer();
	}

	@Override
	public Object createItem() {
		return create();
	}
}
