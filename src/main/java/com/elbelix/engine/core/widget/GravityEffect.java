/*
 * Runs a physics scene loaded from a JSON resource, with gravity fed either by the gravity sensor
 * through SensorListener or by a setGravity script call. The view size given by setViewSize is
 * applied to the scene on every draw.
 */
package com.elbelix.engine.core.widget;

import android.hardware.Sensor;

import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.resource.ViewportData;
import com.cmcm.gl.engine.c3dengine.physics.PhysicsScene;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * Shows a physics scene whose gravity follows incoming sensor values.
 */
public class GravityEffect extends TextureWidget {
	private int viewWidth;
	private int viewHeight;
	PhysicsScene system;

	public GravityEffect(ThemeRenderer renderer, String texture) {
		super(renderer);
		system = createLoader(renderer, texture);
		setNode(system);
		registerSensor();
	}

	private PhysicsScene createLoader(ThemeRenderer renderer, String texture) {
		PhysicsScene loader = new BitmapLoader(this);
		try {
			// A failed read or parse is only printed; the scene is still returned and used
			// unloaded.
			loader.loadJson(renderer.getResourceLoader().readText(texture));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loader;
	}

	private void registerSensor() {
		context.getEventManager().register(new SensorListener(this), Sensor.TYPE_GRAVITY);
	}

	@Override
	public void drawNode() {
		super.drawNode();
		// -1 means: use the cell size of the viewport
		if (viewWidth == -1) {
			viewWidth = ViewportData.cellWidth;
		}
		if (viewHeight == -1) {
			viewHeight = ViewportData.cellHeight;
		}
		// Both fields start at 0, so without a setViewSize call the scene gets a zero size.
		system.setViewSize(viewWidth, viewHeight);
	}

	@Override
	public ParameterObject invoke(String functionName,
			ParameterObject... parameters) {
		if ("setGravity".equals(functionName)) {
			// Takes two float parameters, unlike the sensor path, which passes the whole value
			// array.
			system.setGravity(parameters[0].mFValue, parameters[1].mFValue);
		} else {
			return super.invoke(functionName, parameters);
		}
		return null;
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}
}
