/*
 * Wraps a camera configuration as a texture widget: fromParams reads preview size, facing,
 * frame-rate cap and color effect from node attributes, and invoke maps script function names onto
 * the configuration's controls. Every invoke call, handled or not, then passes on to the
 * superclass.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.elbelix.engine.core.widget.camera.CameraConfig;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;

import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;

/**
 * A class that renders the camera preview
 */
public class CameraEffect extends TextureWidget {
	private final CameraConfig camera;

	public CameraEffect(ThemeRenderer renderer, DisplayContainer camTarget) {
		super(renderer, camTarget);
		// The display target must be a CameraConfig or this cast throws ClassCastException; a null
		// target gives a null camera, which the invoke checks tolerate.
		camera = (CameraConfig) camTarget;
	}

	/**
	 * Builds the camera widget from the node attributes, using defaults for
	 * missing ones.
	 */
	public static CameraEffect fromParams(Map<String, String> nodeParams,
			ThemeRenderer renderer) {

		// Defaults to a 1080 by 1920 preview; a non-numeric previewWidth or previewHeight makes
		// parseInt throw NumberFormatException.
		int mWidth = 1080, mHeight = 1920;
		if (nodeParams.containsKey("previewWidth")) {
			mWidth = Integer.parseInt(nodeParams.get("previewWidth"));
		}
		if (nodeParams.containsKey("previewHeight")) {
			mHeight = Integer.parseInt(nodeParams.get("previewHeight"));
		}
		boolean isFrontCamera = false;
		if (nodeParams.containsKey("isFrontCamera")) {
			// Any value other than "true", ignoring case, selects the back camera.
			isFrontCamera = Boolean.parseBoolean(nodeParams.get("isFrontCamera"));
		}
		int maxFPS = 60;
		if (nodeParams.containsKey("maxFPS")) {
			maxFPS = Integer.parseInt(nodeParams.get("maxFPS"));
		}
		String colorEffect = "none";
		if (nodeParams.containsKey("colorEffect")) {
			colorEffect = nodeParams.get("colorEffect");
		}

		CameraConfig cam = new CameraConfig(mWidth, mHeight, false, isFrontCamera, maxFPS, colorEffect);

		return new CameraEffect(renderer, cam);
	}

	@Override
	public ParameterObject invoke(String functionName,
			ParameterObject... parameters) {
		if ("pauseCamera".equals(functionName)) {
			if (camera != null)
				camera.pause();
		} else if ("resumeCamera".equals(functionName)) {
			if (camera != null)
				camera.resume();
		} else if ("switchtoFrontCamera".equals(functionName)) {
			if (camera != null) {
				// The camera is resumed after switching facing, so a paused preview restarts on
				// the new camera.
				camera.switchCamera(true);
				camera.resume();
			}
		} else if ("switchtoBackCamera".equals(functionName)) {
			if (camera != null) {
				camera.switchCamera(false);
				camera.resume();
			}
		} else if ("rotateCamera".equals(functionName)) {
			if (camera != null)
				camera.rotate();
		} else if ("setColorEffect".equals(functionName)) {
			if (camera != null) {
				// Needs at least one parameter; with none, indexing throws
				// ArrayIndexOutOfBoundsException.
				camera.setColorEffect(parameters[0].mSValue);
				camera.resume();
			}
		} else if ("takePicture".equals(functionName)) {
			if (camera != null) {
				camera.takePicture();
			}
		}
		// Reached for every name, so camera commands also reach the superclass.
		return super.invoke(functionName, parameters);
	}
}
