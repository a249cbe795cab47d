/*
 * Runnable posted after a tween's delay; membership in delayedTweens decides whether the tween
 * still starts.
 */
package com.cmcm.gl.engine.c3dengine.easing;

import com.cmcm.gl.engine.c3dengine.tween.NodeTween;
import com.cmcm.gl.engine.c3dengine.tween.TransformTween;
import com.cmcm.gl.engine.c3dengine.tween.Tween;

/**
 * Starts a delayed tween once its delay has elapsed, unless it was cancelled meanwhile.
 */
final class TweenRunnable implements Runnable {

	final Tween tween;
	TweenRunnable(Tween tween){
		this.tween = tween;
	}
	@Override
	public void run() {
		// cancelTween removes the tween from delayedTweens, so a cancelled tween fails this check
		// and is never registered.
		if (TweenManager.delayedTweens.contains(tween)) {

			TweenManager.delayedTweens.remove(tween);
			
			// Transform and node tweens capture their start values here, after the delay, before
			// being registered.
			if (tween instanceof TransformTween) {
				((TransformTween)tween).captureStartValues();
			} else if (tween instanceof NodeTween) {
				((NodeTween)tween).captureStartValues();
			}
			
			TweenManager.addTween(tween);
		}
		
	}

}
