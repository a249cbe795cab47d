/*
 * Runs the tween clock and the params' callbacks without changing any property of its target; the
 * target is used only to register and later clear this tween as its tween child. onProgress
 * receives the raw time fraction, onUpdate the eased value.
 */
package com.cmcm.gl.engine.c3dengine.tween;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.easing.Interpolator2;
import com.cmcm.gl.engine.c3dengine.easing.TweenManager;
import com.cmcm.gl.engine.c3dengine.tween.holder.Attachable;

public class PlainTween extends Tween {
	private Attachable target;
	private com.cmcm.gl.engine.c3dengine.easing.Tween params;
	private int duration;
	private Runnable endAction;
	private Interpolator2 interpolator;
	private long startTime;
	private long elapsedTime;

	public PlainTween(Attachable target, int duration,
			com.cmcm.gl.engine.c3dengine.easing.Tween params2) {
		this.target = target;
		params2.setTarget(target);
		target.setTweenChild(this);
		this.duration = duration;
		this.params = params2;
		this.interpolator = params2.getInterpolator();
	}

	@Override
	public com.cmcm.gl.engine.c3dengine.easing.Tween getParams() {
		return params;
	}

	@Override
	public void setEndAction(Runnable action) {
		this.endAction = action;
	}

	@Override
	public void update() {
		if ((state != 0) && (state != 2))
			return;
		// state 2: resume, keeping the time already elapsed
		if (state == 2) {
			// Example: 200 ms elapsed, resume at uptime 3000, startTime becomes 2800.
			startTime = SystemClock.uptimeMillis() - elapsedTime;
			state = 0;
		}
		// First run: a zero startTime marks not started, so this stamps the clock and fires
		// onStart once.
		if (startTime == 0) {
			startTime = SystemClock.uptimeMillis();
			params.onStart();
		}
		elapsedTime = (int)(SystemClock.uptimeMillis() - startTime);
		// A duration of 0 completes on the first call and avoids dividing by zero below.
		if (elapsedTime >= duration) {
			elapsedTime = duration;
			TweenManager.removeTween(this);
			params.onProgress(1);
			params.onUpdate(1);
			target.setTweenChild(null);
			params.onComplete();
			if (params.getCompleteCallback() != null)
				params.getCompleteCallback().run();
		} else {
			// With duration 1000 and 400 ms elapsed, progress is 0.4 before easing.
			float progress = (float) elapsedTime / (float) duration;
			float v = interpolator.interpolate(progress);
			params.onProgress(progress);
			params.onUpdate(v);
		}
	}

	@Override
	public Runnable getEndAction() {
		return this.endAction;
	}
}
