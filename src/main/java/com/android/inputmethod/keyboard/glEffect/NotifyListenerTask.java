/*
 * A Runnable that tells the owner's listener that the animation has ended.
 */
package com.android.inputmethod.keyboard.glEffect;

class NotifyListenerTask implements Runnable {
	final GlRenderState owner;

	NotifyListenerTask(GlRenderState owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The listener may be unset, and in that case the task does nothing.
		if(owner.listener!=null){
			owner.listener.onAnimationEnd();
		}
	}
}
