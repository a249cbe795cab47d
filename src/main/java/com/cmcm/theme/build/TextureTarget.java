/*
 * Sensor callback base; EventManager.bindSensor sets sensorType before registering it.
 */
package com.cmcm.theme.build;

public abstract class TextureTarget {
	public int sensorType;

	public abstract void onSensorChanged(float[] values);
}
