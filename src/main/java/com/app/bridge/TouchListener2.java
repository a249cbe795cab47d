/*
 * Turns touch callbacks into script parameters for the host element. Each callback sets raw x and
 * y plus centre-based GL coordinates, then invokes one handler. onMove writes the onTouchDown
 * names, onPress the onTouchMove names and onRelease the onTouchUp names.
 */
package com.app.bridge;

import theme_engine.script.CommandParser.ParameterObject;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

class TouchListener2 extends com.cmcm.theme.build.TouchHandler {
	final WallpaperElement host;

	TouchListener2(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onMove(float x, float y) {
		host.scriptEngine.setParameter(host.elementId, "onTouchDown_x", new ParameterObject(x));
		host.scriptEngine.setParameter(host.elementId, "onTouchDown_y", new ParameterObject(y));
		// The GL x is measured from the horizontal centre: with halfScreenWidth 540, x 600 gives
		// 60 and x 0 gives -540.
		host.scriptEngine.setParameter(host.elementId, "onTouchDown_x_GL", new ParameterObject(x - ScreenUtil.halfScreenWidth));
		// The GL y is flipped so that it grows upward from the centre: with halfScreenHeight 960,
		// a touch at y 100 gives 860.
		host.scriptEngine.setParameter(host.elementId, "onTouchDown_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - y));
		// Invoked last so the handler reads the four values just set.
		host.scriptEngine.invoke(host.elementId, host.elementName, "onTouchDown");
	}

	@Override
	public void onPress(float x, float y) {
		host.scriptEngine.setParameter(host.elementId, "onTouchMove_x", new ParameterObject(x));
		host.scriptEngine.setParameter(host.elementId, "onTouchMove_y", new ParameterObject(y));
		host.scriptEngine.setParameter(host.elementId, "onTouchMove_x_GL", new ParameterObject(x - ScreenUtil.halfScreenWidth));
		host.scriptEngine.setParameter(host.elementId, "onTouchMove_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - y));
		host.scriptEngine.invoke(host.elementId, host.elementName, "onTouchMove");
	}

	@Override
	public void onRelease(float x, float y) {
		host.scriptEngine.setParameter(host.elementId, "onTouchUp_x", new ParameterObject(x));
		host.scriptEngine.setParameter(host.elementId, "onTouchUp_y", new ParameterObject(y));
		host.scriptEngine.setParameter(host.elementId, "onTouchUp_x_GL", new ParameterObject(x - ScreenUtil.halfScreenWidth));
		host.scriptEngine.setParameter(host.elementId, "onTouchUp_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - y));
		host.scriptEngine.invoke(host.elementId, host.elementName, "onTouchUp");
	}
}
