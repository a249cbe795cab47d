/*
 * Converts gravity readings into a target angle for the scene's damper, measuring the second axis
 * against 9.78 and choosing the sign from the third axis.
 */
package com.a.a.a.scene;

import com.cmcm.theme.build.TextureTarget;

class AngleListener extends TextureTarget {

	final LightBallScene scene;

	AngleListener(LightBallScene scene) {
		super();
		this.scene = scene;
	}

	@Override
	public void onSensorChanged(float[] values) {
		float angle = 90.0f;
		if (null != values) {
			float fromValue = values[1];
			float toValue = values[2];
			if (fromValue < 0) {
				fromValue = 0;
			}
			if (toValue < 0) {
				if (fromValue < 9) {
					fromValue = 9;
				}
			}
			if (toValue > 0) {
				// Example: fromValue 4.78 with a positive third axis gives (9.78 - 4.78) * 90 / 10
				// = 45.
				angle = (9.78f - fromValue) * angle / 10;
			} else {
				angle = (fromValue - 9.78f) * angle / 10;
			}
			scene.damper.setTargetValue(angle);
		}

	}
}
