/*
 * Routes each sensor reading to the hub's channel for that sensor type.
 */
package com.app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventForwarder implements SensorEventListener {
	final SensorHub hub;

	SensorEventForwarder(SensorHub hub) {
		this.hub = hub;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Lookup uses only the sensor's type, so sensors of the same type feed one channel.
		SensorChannel channel = hub.getChannel(event.sensor.getType());
		channel.storeValues(event.values);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
