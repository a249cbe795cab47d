/*
 * Forwards each drag callback to the host element's script as an onClick call.
 */
package com.app.bridge;

import theme_engine.script.CommandParser.ParameterObject;

class ClickListener extends com.cmcm.theme.build.DragListener {
	final WallpaperElement host;

	ClickListener(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onDrag(float x, float y) {
		// Both coordinates are set before invoke so the handler can read them.
		host.scriptEngine.setParameter(host.elementId, "onClick_x", new ParameterObject(x));
		host.scriptEngine.setParameter(host.elementId, "onClick_y", new ParameterObject(y));
		host.scriptEngine.invoke(host.elementId, host.elementName, "onClick");
	}
}
