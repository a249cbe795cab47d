/*
 * Each frame, sets the light ray's x rotation to the spin angle plus the damper value and its y
 * rotation to the tilt angle. While a drag is active, it then recomputes both angles from the drag
 * span.
 */
package com.a.a.a.scene;

import com.elbelix.engine.core.widget.UpdateCallback;

class OuterTiltUpdater extends UpdateCallback {

	final LightBallScene scene;

	OuterTiltUpdater(LightBallScene scene) {
		super();
		this.scene = scene;
	}

	@Override
	public void call() {
		scene.lightRay.getRotation().x = scene.outerSpinAngle
				+ scene.damper.getCurrentValue();
		scene.lightRay.getRotation().y = scene.outerTiltAngle;

		// The angles change after they were applied, so the ray shows them on the next call.
		if (scene.outerDragging) {
			float deltaX = scene.renderer.getVariables().getMaxX()
					- scene.renderer.getVariables().getMinX();
			float deltaY = scene.renderer.getVariables().getMaxY()
					- scene.renderer.getVariables().getMinY();
			float ratioX = deltaX / scene.renderer.getVariables().getWidth();
			float ratioY = deltaY / scene.renderer.getVariables().getHeight();
			// The vertical span drives spin and the horizontal span drives tilt. A drag across
			// half the height adds 180 degrees to the spin angle held at touch time.
			scene.outerSpinAngle = scene.outerSpinAtTouch + ratioY * 360.0f;
			scene.outerTiltAngle = scene.outerTiltAtTouch + ratioX * 360.0f;
		}
	}

}
