/*
 * Each frame, eases the dock's yaw toward a target set by the scene's alpha and spin offset, then
 * copies the damped values into the rotator's y and x rotations.
 */
package com.a.a.a.scene;

import com.elbelix.script.effects.AngleMath;
import com.elbelix.engine.core.widget.UpdateCallback;

class DockRotationUpdater extends UpdateCallback {

	final DockScene dockScene;

	DockRotationUpdater(DockScene dockScene) {
		super();
		this.dockScene = dockScene;
	}

	@Override
	public void call() {
		// One full alpha unit is one turn: alpha 0.5 with an offset of 10 gives 190 degrees.
		float targetAngle = dockScene.getAlpha() * 360.0f
				+ dockScene.dockSpinOffset;
		float smoothAngle = AngleMath.nextAngle(
				dockScene.rotationDamper.getCurrentValue(), targetAngle);
		// The target is set before advance, so this frame's step already moves toward the new
		// angle.
		dockScene.rotationDamper.setTargetValue(smoothAngle);
		dockScene.rotationDamper.advance();
		dockScene.dockRotator.getRotation().y = dockScene.rotationDamper
				.getCurrentValue();
		dockScene.secondaryDamper.advance();
		dockScene.dockRotator.getRotation().x = dockScene.secondaryDamper
				.getCurrentValue();
	}
}
