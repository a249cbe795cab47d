/*
 * Wraps a SensorHub that is created from the context's sensor service on the first addListener
 * call. Until then stop, flush, pause and resume do nothing; afterwards each of them delegates to
 * the hub.
 */
package com.app.sensor;

import android.content.Context;
import android.hardware.SensorManager;

import com.cmcm.theme.build.TextureTarget;

public class SensorFacade {
	private Context context;
	private SensorHub hub;
	public SensorFacade(Context context) {
		this.context = context;
	}

	/**
	 * Runs on every addListener call but builds the hub only once.
	 */
	private void ensureHub(Context context) {
		if (this.hub == null) {
			this.hub = new SensorHub(
					(SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		}
	}

	public void stop() {
		if (this.hub != null) {
			this.hub.stop();
		}
	}

	public void addListener(TextureTarget listener) {
		ensureHub(context);
		this.hub.addListener(listener);
	}

	public void flush() {
		if (this.hub != null) {
			this.hub.flush();
		}
	}

	public void pause() {
		if (this.hub != null) {
			this.hub.pause();
		}
	}

	public void resume() {
		if (this.hub != null) {
			this.hub.resume();
		}
	}

}
