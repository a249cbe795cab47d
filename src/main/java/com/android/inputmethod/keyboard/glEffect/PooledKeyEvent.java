/*
 * A reusable key-event value that pairs a slot number with a key, taken from and returned to one
 * shared static pool.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.KeyGeometry;
import com.cmcm.gl.common.ColorValue;

public class PooledKeyEvent extends ColorValue {
	private static KeyEventPool pool=new KeyEventPool();
	public int slot;
	public KeyGeometry key;
	
	public static PooledKeyEvent obtain(int slot,KeyGeometry key){
		PooledKeyEvent item=(PooledKeyEvent)pool.acquire();
		item.slot=slot;
		item.key=key;
		return item;
	}
	
	
	@Override
	public void recycle() {
		// Clearing the fields before release stops a pooled item from holding the key until it is
		// obtained again.
		slot=-1;
		key=null;
		pool.release(this);
	}
}
