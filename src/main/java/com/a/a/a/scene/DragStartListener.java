/*
 * When a drag begins, records the main scene progress and the ball's tilt and spin as baselines
 * for SpinUpdater's drag mode. Clears the dragging flag when the drag ends.
 */
package com.a.a.a.scene;

import com.cmcm.theme.build.PhaseListener;

class DragStartListener extends PhaseListener {

	@Override
	public void onBegin() {
		scene.touchStartValue = scene.renderer.getMainScene().getProgress();
		scene.tiltAtTouch = scene.tiltAngle;
		scene.spinAtTouch = scene.spinAngle;
		scene.dragging = true;
	}

	@Override
	public void onEnd() {
		scene.dragging = false;
	}

	final LightBallScene scene;

	DragStartListener(LightBallScene scene) {
		super();
		this.scene = scene;
	}

}
