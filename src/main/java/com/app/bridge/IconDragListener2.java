/*
 * Relays phase begin and end to the host element's script as onIconStartDrag and onIconEndDrag
 * calls.
 */
package com.app.bridge;

class IconDragListener2 extends com.cmcm.theme.build.PhaseListener {
	final WallpaperElement host;

	IconDragListener2(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onBegin() {
		host.scriptEngine.invoke(host.elementId, host.elementName, "onIconStartDrag");
	}

	@Override
	public void onEnd() {
		host.scriptEngine.invoke(host.elementId, host.elementName, "onIconEndDrag");
	}
}
