/*
 * Holds a group and a key so that hiding that key in that group can run later as a Runnable.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.KeyGeometry;

class HideKeyTask implements Runnable {
	final GlKeyGroup group;
	final KeyGeometry key;

	HideKeyTask(GlKeyGroup group,KeyGeometry key) {
		this.group = group;
		this.key=key;
	}

	@Override
	public void run() {
		group.hideKey(key);
	}
}
