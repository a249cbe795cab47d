/*
 * Animates a Sprite's position, rotation, scale and alpha from the values it had when this tween
 * was built toward the targets held in the easing Tween parameters, advancing one step per update
 * call. The constructor links the params, the sprite and this tween, then snapshots the start
 * values. Each update turns time since the first call into a raw fraction, eases it through the
 * params' interpolator and writes blended values through the sprite's setters. Only channels whose
 * has-flag is set are read or written. The last frame snaps to the end values, unlinks the sprite
 * and fires the completion hooks.
 */
package com.cmcm.gl.engine.c3dengine.tween;

import android.os.SystemClock;

import com.cmcm.gl.engine.c3dengine.easing.Interpolator2;
import com.cmcm.gl.engine.c3dengine.easing.TweenManager;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;

public class ActorTween extends com.cmcm.gl.engine.c3dengine.tween.Tween {
	private Sprite target;
	private com.cmcm.gl.engine.c3dengine.easing.Tween params;
	private int duration;
	private Runnable endAction;
	private Interpolator2 interpolator;
	/**
	 * Zero means not started yet; the first update call sets it and fires onStart.
	 */
	private long startTime;
	private long elapsedTime;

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

	public ActorTween(Sprite target, int duration,
			com.cmcm.gl.engine.c3dengine.easing.Tween params2) {
		params2.setTarget(target);
		target.setTweenChild(this);
		this.target = target;
		this.duration = duration;
		this.params = params2;
		this.interpolator = params2.getInterpolator();
		// Start values are taken at construction, so a property changed before the first update is
		// still animated from this earlier value; captureStartValues is public and can be called
		// again to re-snapshot.
		captureStartValues();
	}

	/**
	 * Linear blend per channel: start 10, target 30, progress 0.25 gives 10 + 20 * 0.25 = 15.
	 */
	private void applyProgress(float progress) {
		if (params.hasPositionX)
			target.setPositionX(startPositionX
					+ (params.toPositionX - startPositionX) * progress);
		if (params.hasPositionY)
			target.setPositionY(startPositionY
					+ (params.toPositionY - startPositionY) * progress);
		if (params.hasPositionZ)
			target.setPositionZ(startPositionZ
					+ (params.toPositionZ - startPositionZ) * progress);

		if (params.hasRotationX)
			target.setRotationX(startRotationX
					+ (params.toRotationX - startRotationX) * progress);
		if (params.hasRotationY)
			target.setRotationY(startRotationY
					+ (params.toRotationY - startRotationY) * progress);
		if (params.hasRotationZ)
			target.setRotationZ(startRotationZ
					+ (params.toRotationZ - startRotationZ) * progress);

		if (params.hasScaleX)
			target.setScaleX(startScaleX + (params.toScaleX - startScaleX)
					* progress);
		if (params.hasScaleY)
			target.setScaleY(startScaleY + (params.toScaleY - startScaleY)
					* progress);
		if (params.hasScaleZ)
			target.setScaleZ(startScaleZ + (params.toScaleZ - startScaleZ)
					* progress);
		if (params.hasAlpha)
			target.setAlpha(startAlpha + (params.toAlpha - startAlpha)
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
			startPositionX = target.getPositionX();
		if (params.hasPositionY)
			startPositionY = target.getPositionY();
		if (params.hasPositionZ)
			startPositionZ = target.getPositionZ();

		if (params.hasRotationX)
			startRotationX = target.getRotationX();
		if (params.hasRotationY)
			startRotationY = target.getRotationY();
		if (params.hasRotationZ)
			startRotationZ = target.getRotationZ();

		if (params.hasScaleX)
			startScaleX = target.getScaleX();
		if (params.hasScaleY)
			startScaleY = target.getScaleY();
		if (params.hasScaleZ)
			startScaleZ = target.getScaleZ();

		if (params.hasAlpha)
			startAlpha = target.getAlpha();
	}

	@Override
	public void update() {
		if ((state != 0) && (state != 2))
			return;
		// state 2: resume, keeping the time already elapsed
		if (state == 2) {
			// 300 ms already run and a resume at uptime 5000 gives startTime 4700, so progress
			// picks up at 300; startTime is now non-zero, so onStart is skipped below.
			startTime = SystemClock.uptimeMillis() - elapsedTime;
			state = 0;
		}
		if (startTime == 0) {
			startTime = SystemClock.uptimeMillis();
			params.onStart();
		}
		elapsedTime = (int)(SystemClock.uptimeMillis() - startTime);
		// A duration of 0 ends on the first call, so the division below never sees a zero
		// duration.
		if (elapsedTime >= duration) {
			elapsedTime = duration;
			TweenManager.removeTween(this);
			// Passes exactly 1 instead of the interpolator's value, so the sprite lands on the
			// target values.
			applyProgress(1);
			params.onProgress(1);
			params.onUpdate(1);
			target.setTweenChild(null);
			params.onComplete();
			if (params.getCompleteCallback() != null)
				params.getCompleteCallback().run();
		} else {
			// Duration 400 with 100 ms elapsed: onProgress gets the raw 0.25, while the sprite and
			// onUpdate get the eased value.
			float progress = (float) elapsedTime / (float) duration;
			float v = interpolator.interpolate(progress);
			applyProgress(v);
			params.onProgress(progress);
			params.onUpdate(v);
		}
	}

	@Override
	public Runnable getEndAction() {
		return this.endAction;
	}
}
