/*
 * Holds a group and a key so that showing that key in that group can run later as a Runnable, the
 * counterpart of HideKeyTask.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.KeyGeometry;

class ShowKeyTask implements Runnable {
	final GlKeyGroup group;
	final KeyGeometry key;

	ShowKeyTask(GlKeyGroup group,KeyGeometry key) {
		this.group = group;
		this.key=key;
	}

	@Override
	public void run() {
		group.showKey(key);
	}
}
