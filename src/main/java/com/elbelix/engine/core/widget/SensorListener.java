/*
 * Forwards gravity sensor readings to the owning effect's physics scene, skipping null arrays.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.TextureTarget;

class SensorListener extends TextureTarget {
	final GravityEffect owner;

	SensorListener(GravityEffect gravityEffect) {
		owner = gravityEffect;
	}

	@Override
	public void onSensorChanged(float[] values) {
		if (values != null) {
			owner.system.setGravity(values);
		}
	}
}
