/*
 * Relays cycle start and stop to the host element's script as onDesktopEffectStart and
 * onDesktopEffectEnd, using its element id and name.
 */
package com.app.bridge;

class DesktopEffectListener2 extends com.cmcm.theme.build.CycleListener {
	final WallpaperElement host;

	DesktopEffectListener2(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onStart() {
		host.scriptEngine.invoke(host.elementId, host.elementName, "onDesktopEffectStart");
	}

	@Override
	public void onStop() {
		host.scriptEngine.invoke(host.elementId, host.elementName, "onDesktopEffectEnd");
	}
}
