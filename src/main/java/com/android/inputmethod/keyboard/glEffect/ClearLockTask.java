/*
 * A Runnable that clears the ViewportState lock when run, so the unlock can be posted as a task.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.a.a.a.resource.ViewportState;

class ClearLockTask implements Runnable {
	final GlKeyboardRenderer owner;

	ClearLockTask(GlKeyboardRenderer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ViewportState.setLocked(false);
	}
}
