/*
 * Animates a Model2's position, rotation, scale and alpha, reading and writing vectors through the
 * model's position(), rotation() and scale() accessors and alpha through alpha(). The constructor
 * links the params, the model and this tween and snapshots the start values of the flagged
 * channels. Each update maps elapsed time to a raw fraction, eases it through the params'
 * interpolator, blends the flagged channels and invalidates the model. A finished or negative
 * elapsed time ends the tween: end values are applied, the model is unlinked and completion hooks
 * run.
 */
package com.cmcm.gl.engine.c3dengine.tween;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.easing.Interpolator2;
import com.cmcm.gl.engine.c3dengine.easing.TweenManager;

public class TransformTween extends com.cmcm.gl.engine.c3dengine.tween.Tween {
	private Model2 target;
	private com.cmcm.gl.engine.c3dengine.easing.Tween params;
	private int duration = 0;
	private Runnable endAction;
	private Interpolator2 interpolator;
	private long startTime = 0;
	private long elapsedTime = 0;

	private float startPositionX;
	private float startPositionY;
	private float startPositionZ;
	private float startRotationX;
	private float startRotationY;
	private float startRotationZ;
	private float startScaleX;
	private float startScaleY;
	private float startScaleZ;
	private float startAlpha;

	public TransformTween(Model2 target, int duration, com.cmcm.gl.engine.c3dengine.easing.Tween params2) {
		params2.setTarget(target);
		target.setTweenChild(this);
		this.target = target;
		this.duration = duration;
		this.params = params2;
		this.interpolator = params2.getInterpolator();
		// Start values are fixed here, so later changes to the model before the first update are
		// overwritten by the animation.
		captureStartValues();
	}

	/**
	 * Blend example: alpha from 1 toward 0 at progress 0.75 gives 1 + (0 - 1) * 0.75 = 0.25.
	 */
	private void applyProgress(float progress) {
		if (params.hasPositionX)
			target.position().x = startPositionX
					+ (params.toPositionX - startPositionX) * progress;
		if (params.hasPositionY)
			target.position().y = startPositionY
					+ (params.toPositionY - startPositionY) * progress;
		if (params.hasPositionZ)
			target.position().z = startPositionZ
					+ (params.toPositionZ - startPositionZ) * progress;

		if (params.hasRotationX)
			target.rotation().x = startRotationX
					+ (params.toRotationX - startRotationX) * progress;
		if (params.hasRotationY)
			target.rotation().y = startRotationY
					+ (params.toRotationY - startRotationY) * progress;
		if (params.hasRotationZ)
			target.rotation().z = startRotationZ
					+ (params.toRotationZ - startRotationZ) * progress;

		if (params.hasScaleX)
			target.scale().x = startScaleX + (params.toScaleX - startScaleX)
					* progress;
		if (params.hasScaleY)
			target.scale().y = startScaleY + (params.toScaleY - startScaleY)
					* progress;
		if (params.hasScaleZ)
			target.scale().z = startScaleZ + (params.toScaleZ - startScaleZ)
					* progress;
		if (params.hasAlpha)
			target.alpha(startAlpha + (params.toAlpha - startAlpha)
					* progress);
	}

	@Override
	public com.cmcm.gl.engine.c3dengine.easing.Tween getParams() {
		return params;
	}

	@Override
	public void setEndAction(Runnable action) {
		this.endAction = action;
	}

	public void captureStartValues() {
		if (params.hasPositionX)
			startPositionX = target.position().x;
		if (params.hasPositionY)
			startPositionY = target.position().y;
		if (params.hasPositionZ)
			startPositionZ = target.position().z;

		if (params.hasRotationX)
			startRotationX = target.rotation().x;
		if (params.hasRotationY)
			startRotationY = target.rotation().y;
		if (params.hasRotationZ)
			startRotationZ = target.rotation().z;

		if (params.hasScaleX)
			startScaleX = target.scale().x;
		if (params.hasScaleY)
			startScaleY = target.scale().y;
		if (params.hasScaleZ)
			startScaleZ = target.scale().z;

		if (params.hasAlpha)
			startAlpha = target.alpha();
	}

	@Override
	public void update() {
		if ((state != 0) && (state != 2))
			return;
		// state 2: resume, keeping the time already elapsed
		if (state == 2) {
			// Picks up where the pause left off: 500 ms elapsed and a resume at uptime 9000 yields
			// startTime 8500.
			startTime = SystemClock.uptimeMillis() - elapsedTime;
			state = 0;
		}
		if (startTime == 0) {
			startTime = SystemClock.uptimeMillis();
			params.onStart();
		}
		elapsedTime = (int) (SystemClock.uptimeMillis() - startTime);
		// A negative elapsed value, which the int cast can yield for very large gaps, is treated
		// as finished rather than producing negative progress; duration 0 also ends here
		// immediately.
		if (elapsedTime >= duration || elapsedTime < 0) {
			elapsedTime = duration;
			TweenManager.removeTween(this);
			// Exact end values, not the interpolator's output at 1.
			applyProgress(1);
			params.onProgress(1);
			params.onUpdate(1);
			target.setTweenChild(null);
			params.onComplete();
			if (params.getCompleteCallback() != null)
				params.getCompleteCallback().run();
		} else {
			// e.g. 120 ms of 480 gives 0.25, handed raw to onProgress and eased to everything
			// else.
			float progress = (float) elapsedTime / (float) duration;
			float v = interpolator.interpolate(progress);
			applyProgress(v);
			params.onProgress(progress);
			params.onUpdate(v);
			// Asks the model to refresh after the in-progress values are written.
			target.invalidate();
		}
	}

	@Override
	public Runnable getEndAction() {
		return this.endAction;
	}
}
