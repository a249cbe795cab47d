/*
 * When the light ray drag begins, marks it active and records the current outer spin and tilt
 * angles as baselines. Clears the flag when the drag ends.
 */
package com.a.a.a.scene;

import com.cmcm.theme.build.PhaseListener;

class OuterDragStartListener extends PhaseListener {

	@Override
	public void onBegin() {
		scene.outerDragging = true;
		scene.outerSpinAtTouch = scene.outerSpinAngle;
		scene.outerTiltAtTouch = scene.outerTiltAngle;
	}

	@Override
	public void onEnd() {
		scene.outerDragging = false;
	}

	final LightBallScene scene;

	OuterDragStartListener(LightBallScene scene) {
		super();
		this.scene = scene;
	}

}
