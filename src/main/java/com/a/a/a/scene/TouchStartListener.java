/*
 * On cycle start, enters touch mode and records the main scene progress plus the ball's tilt and
 * spin, which SpinUpdater uses as baselines for touch-driven spin. onStop leaves touch mode.
 */
package com.a.a.a.scene;

import com.cmcm.theme.build.CycleListener;

class TouchStartListener extends CycleListener {

	@Override
	public void onStart() {
		scene.touchActive = true;
		scene.touchStartValue = scene.renderer.getMainScene().getProgress();
		scene.tiltAtTouch = scene.tiltAngle;
		scene.spinAtTouch = scene.spinAngle;
	}

	@Override
	public void onStop() {
		scene.touchActive = false;
	}

	final LightBallScene scene;

	TouchStartListener(LightBallScene scene) {
		super();
		this.scene = scene;
	}

}
