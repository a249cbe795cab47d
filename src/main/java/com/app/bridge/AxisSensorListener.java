/*
 * Forwards the first three sensor values to the script engine as the host element's sensorX,
 * sensorY and sensorZ parameters, then invokes that element's onSensorChanged script handler; a
 * null array does nothing.
 */
package com.app.bridge;

import theme_engine.script.CommandParser.ParameterObject;

import com.cmcm.theme.build.TextureTarget;

class AxisSensorListener extends TextureTarget {
	final WallpaperElement host;

	AxisSensorListener(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onSensorChanged(float[] values) {
		if (values != null) {
			host.scriptEngine.setParameter(host.elementId, "onSensorChanged_sensorX", new ParameterObject(values[0]));
			host.scriptEngine.setParameter(host.elementId, "onSensorChanged_sensorY", new ParameterObject(values[1]));
			host.scriptEngine.setParameter(host.elementId, "onSensorChanged_sensorZ", new ParameterObject(values[2]));
			host.scriptEngine.invoke(host.elementId, host.elementName, "onSensorChanged");
		}
	}
}
