/*
 * Single hook, onRecycled, through which code is told of a recycle.
 */
package com.cmcm.gl.engine.drawable;

public interface Callback {
	public void onRecycled();
}
