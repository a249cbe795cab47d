package com.a.a.a.scene;

import com.elbelix.engine.core.widget.UpdateCallback;

class SpinUpdater extends UpdateCallback {

	final LightBallScene scene;

	SpinUpdater(LightBallScene scene) {
		super();
		this.scene = scene;
	}

	@Override
	public void call() {
		// Tilt is the drag angle plus the damped sensor angle
		scene.ball.getRotation().x = scene.tiltAngle
				+ scene.damper.getCurrentValue();
		scene.ball.getRotation().y = scene.spinAngle;

		if (scene.dragging) {
			// Finger drag mode: compute rotation from drag distance
			float deltaX = scene.renderer.getVariables().getMaxX()
					- scene.renderer.getVariables().getMinX();
			float deltaY = scene.renderer.getVariables().getMaxY()
					- scene.renderer.getVariables().getMinY();
			float ratioX = deltaX / scene.renderer.getVariables().getWidth();
			float ratioY = deltaY / scene.renderer.getVariables().getHeight();
			scene.tiltAngle = scene.tiltAtTouch + ratioY * 360.0f;
			scene.spinAngle = scene.spinAtTouch + ratioX * 360.0f;
		} else if (scene.touchActive) {
			// Touch mode: map the main scene progress delta to spin
			float touchDelta = scene.renderer.getMainScene().getProgress()
					- scene.touchStartValue;
			scene.spinAngle = scene.spinAtTouch + touchDelta * 360.0f;
		} else {
			// Idle: auto-spin and ease tilt back to neutral
			scene.spinAngle += 0.3f;
			scene.tiltAngle += (0.0f - scene.tiltAngle) * 0.2f;
		}
	}
}
