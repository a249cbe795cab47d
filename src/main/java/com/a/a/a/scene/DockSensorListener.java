package com.a.a.a.scene;

import com.cmcm.theme.build.TextureTarget;

/** Gravity (sensor type 9) tilts the dock: 0 degrees held upright, 90 lying face up. */
class DockSensorListener extends TextureTarget {

	final DockScene scene;

	DockSensorListener(DockScene scene) {
		super();
		this.scene = scene;
	}

	@Override
	public void onSensorChanged(float[] values) {
		if (null != values) {
			// atan2(z, y) is 0 with gravity all along y and 90 all along z; null readings are
			// skipped.
			scene.secondaryDamper.setTargetValue((float) Math.toDegrees(Math.atan2(values[2], values[1])));
		}
	}
}
