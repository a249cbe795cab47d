/*
 * Passes rotation vector readings to the host element's script. The raw array is stored whole,
 * then SensorUtil converts it into three per-axis degree values stored as x, y and z, and finally
 * the onRotationVectorSensorChanged handler is invoked.
 */
package com.app.bridge;

import theme_engine.script.CommandParser.ParameterObject;

import com.elbelix.script.effects.SensorUtil;

class RotationVectorListener2 extends com.cmcm.theme.build.TextureTarget {
	final WallpaperElement host;

	RotationVectorListener2(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onSensorChanged(float[] values) {
		if (values != null) {
			host.scriptEngine.setParameter(host.elementId, "onRotationVectorSensorChanged_value", new ParameterObject(values));
			float[] degrees = SensorUtil.getRotationXYZDegreesArray(values);
			host.scriptEngine.setParameter(host.elementId, "onRotationVectorSensorChanged_x", new ParameterObject(degrees[0]));
			host.scriptEngine.setParameter(host.elementId, "onRotationVectorSensorChanged_y", new ParameterObject(degrees[1]));
			host.scriptEngine.setParameter(host.elementId, "onRotationVectorSensorChanged_z", new ParameterObject(degrees[2]));
			// Invoked only after every parameter is set, so the handler sees the current reading
			// in both raw and degree form.
			host.scriptEngine.invoke(host.elementId, host.elementName, "onRotationVectorSensorChanged");
		}
	}
}
