/*
 * Holds the latest reading and the subscribers for one sensor type. storeValues copies a reading
 * in and marks it dirty, and flush later hands it to each listener once. Several readings that
 * arrive between flushes therefore collapse into one delivery.
 */
package com.app.sensor;

import com.cmcm.theme.build.TextureTarget;

import java.util.ArrayList;

public class SensorChannel {
	protected boolean registered;
	ArrayList<TextureTarget> listeners;
	protected int type;
	private float[] values;
	private boolean dirty;

	public SensorChannel(int type) {
		this.listeners = new ArrayList<TextureTarget>();
		this.values = new float[4];
		this.dirty = false;
		this.type = type;
	}

	public void clearListeners() {
		this.listeners.clear();
	}

	public void addListener(TextureTarget listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void storeValues(float[] values) {
		dirty = true;
		// At most four values are kept. A longer array is truncated, and a shorter one leaves
		// earlier values in the slots it does not reach.
		int length = values.length > this.values.length ? this.values.length
				: values.length;
		for (int i = 0; i < length; i++) {
			this.values[i] = values[i];
		}
	}

	public void flush() {
		if (dirty) {
			dirty = false;
			for (int i = 0; i < listeners.size(); i++) {
				TextureTarget listener = listeners.get(i);
				listener.onSensorChanged(values);
			}
		}
	}

}
