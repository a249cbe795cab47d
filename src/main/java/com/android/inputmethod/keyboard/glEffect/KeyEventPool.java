/*
 * An object pool whose new items are fresh PooledKeyEvent instances, built through createEvent.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.cmcm.gl.engine.util.ObjectPool;

class KeyEventPool extends ObjectPool {

	@Override
	public Object createItem() {
		return createEvent();
	}
	public PooledKeyEvent createEvent(){
		return new PooledKeyEvent();
	}
}
