/*
 * Turns rotation-vector or gravity readings into a two-value tilt that eases toward the latest
 * reading on each getTilt call. onSensorChanged records the sensor type and sets targets; getTilt
 * smooths toward them and returns the same shared array every time.
 */
package com.cmcm.gl.engine.c3dengine.atlas;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorTilt {
	private float currentX;
	private float currentY;
	private float targetX;
	private float targetY;
	private float[] rotationMatrix=new float[9];
	private float[] prevRot=null;
	private float[] dValue=new float[3];
	private float[] tilt = new float[2];
	private int sensorType;
	private float sensitivity;
	
	
	
	public SensorTilt() {
		super();
		setSensitivity(10);
	}
	
	void setSensitivity(int sens)
	{
		 // The default sensitivity of 10 gives 0.003 * 10 + 0.03 = 0.06.
		 this.sensitivity = (0.003f * ((float)sens)) + 0.03f; 
	}

	public void onSensorChanged(float[] values, int type) {
		sensorType = type;
		if (sensorType == Sensor.TYPE_ROTATION_VECTOR) {
			SensorManager.getRotationMatrixFromVector(rotationMatrix,
					values);

			// The first rotation becomes the reference for later angle changes.
			if (prevRot == null) {
				prevRot = rotationMatrix.clone();
				return;
			}

			SensorManager.getAngleChange(dValue, rotationMatrix, prevRot);
			// dValue[1] and dValue[2] are the pitch and roll change from the reference; getTilt
			// divides the sensitivity back out, leaving their sines.
			targetX = (float) (sensitivity * Math.sin(dValue[1]));
			targetY = (float) (sensitivity * Math.sin(dValue[2]));
		} else if (sensorType == Sensor.TYPE_GRAVITY) {
			targetX = values[1] / 10f;
			targetY = values[0] / 10f;
		}
	}

	public float[] getTilt() {
		if (sensorType == Sensor.TYPE_ROTATION_VECTOR) {

			if ((Math.abs(currentX - targetX) > 0.0001)
					|| (Math.abs(currentY - targetY) > 0.0001)) {

				// Each call covers 30% of the remaining gap; once both gaps are under 0.0001, tilt
				// keeps its last value.
				float stepX = (targetX - currentX) * 0.3f;
				float stepY = (targetY - currentY) * 0.3f;

				currentX += stepX;
				currentY += stepY;

				tilt[0]=currentX / sensitivity;
				tilt[1]=currentY / sensitivity;
			}
			
		} else if (sensorType == Sensor.TYPE_GRAVITY) {
			// Gravity targets are m/s² divided by 10, so about ±0.98 at full tilt, and are
			// approached 10% per call.
			tilt[0] += (targetX - tilt[0]) * 0.1f;
			tilt[1] += (targetY - tilt[1]) * 0.1f;
		}
		return tilt;
	}
}
