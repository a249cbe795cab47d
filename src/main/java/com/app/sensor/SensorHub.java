/*
 * Groups listeners into one SensorChannel per sensor type and registers a single shared
 * SensorEventListener with the SensorManager for each channel's sensor. addListener marks the hub
 * launched and subscribes the listener. pause unregisters the sensors but keeps the listeners,
 * resume registers every channel again, and stop unregisters and also clears all listeners. flush
 * pushes pending readings to listeners only while sensors are registered.
 */
package com.app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cmcm.theme.build.TextureTarget;

import java.util.ArrayList;

public class SensorHub {
	private ArrayList<SensorChannel> channels;
	private SensorEventListener listener;
	private SensorManager manager;
	private boolean lunched = false;
	private boolean registered = false;
	/**
	 * Read only in add, where a false value rewrites a gravity listener's sensorType.
	 */
	private boolean hasGravity = true;

	public SensorHub(SensorManager manager) {
		this.channels = new ArrayList<SensorChannel>();
		this.manager = manager;
		// 检查系统是否支持 x,y,z 重力加速度
		if (manager.getDefaultSensor(Sensor.TYPE_GRAVITY) == null) {
			hasGravity = false;
		}
		this.listener = new SensorEventForwarder(this);
	}

	private void register(SensorChannel channel) {
		if (!registered) {
			registered = true;
		}
		try {
			// 如果从未过，需要注册
			if (!channel.registered) {
				// Accelerometer and gyroscope use the normal delay, while gravity and rotation
				// vector use the faster game delay; any other type is left unregistered.
				switch (channel.type) {
				case Sensor.TYPE_ACCELEROMETER:
					channel.registered = true;
					Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					manager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
					break;
				case Sensor.TYPE_GYROSCOPE:
					channel.registered = true;
					Sensor gyroscope = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
					manager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
					break;
				case Sensor.TYPE_GRAVITY:
					channel.registered = true;
					Sensor gravity = manager.getDefaultSensor(Sensor.TYPE_GRAVITY);
					manager.registerListener(listener, gravity, SensorManager.SENSOR_DELAY_GAME);
					break;
				case Sensor.TYPE_ROTATION_VECTOR:
					channel.registered = true;
					Sensor rotationVectorSensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
					manager.registerListener(listener, rotationVectorSensor, SensorManager.SENSOR_DELAY_GAME);
					break;
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Every sensor goes through one listener, so a single unregisterListener call detaches them
	 * all. Resetting each channel's flag lets register run again on resume. With deep set to true
	 * the channels also lose their listeners, though the channels stay in the list.
	 */
	private void unregisterAll(boolean deep) {
		if (registered) {
			manager.unregisterListener(listener);
			registered = false;
			for (int i = 0; i < channels.size(); i++) {
				SensorChannel channel = channels.get(i);
				channel.registered = false;
				if (deep) {
					channel.clearListeners();
				}
			}
		}
	}

	private void add(TextureTarget listener) {
		// 该设备不支持 x,y,z 重力加速度，则由一般的加速度替代
		if (listener.sensorType == Sensor.TYPE_GRAVITY && !hasGravity) {
			listener.sensorType = Sensor.TYPE_ACCELEROMETER;
		}
		SensorChannel channel = getChannel(listener.sensorType);
		channel.addListener(listener);
		register(channel);
	}

	private void registerAll() {
		for (int i = 0; i < channels.size(); i++) {
			register(channels.get(i));
		}
	}

	/**
	 * Searches by type in order; a missing type gets a new empty channel appended, so each type
	 * maps to at most one channel.
	 */
	public SensorChannel getChannel(int sensorType) {
		SensorChannel channel = null;
		for (int i = 0; i < channels.size(); i++) {
			channel = channels.get(i);
			if (channel.type == sensorType) {
				return channel;
			}
		}
		channel = new SensorChannel(sensorType);
		channels.add(channel);
		return channel;
	}

	public void stop() {
		if (lunched) {
			lunched = false;
			unregisterAll(true);
		}
	}

	public void addListener(TextureTarget listener) {
		if (!lunched) {
			lunched = true;
		}
		add(listener);
	}

	public void pause() {
		if (lunched) {
			unregisterAll(false);
		}
	}

	public void resume() {
		if (lunched) {
			registerAll();
		}
	}

	public void flush() {
		// While the hub is paused or stopped, registered is false, so pending readings stay in
		// their channels until a resume.
		if (registered) {
			for (int i = 0; i < channels.size(); i++) {
				channels.get(i).flush();
			}
		}
	}
}
