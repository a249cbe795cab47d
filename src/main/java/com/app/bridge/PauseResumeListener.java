/*
 * Maps state enter to the script's onPause handler and state exit to onResume, both on the host
 * element.
 */
package com.app.bridge;

class PauseResumeListener extends com.cmcm.theme.build.StateListener {
	final WallpaperElement host;

	PauseResumeListener(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onEnter() {
		host.scriptEngine.invoke(host.elementId, host.elementName, "onPause");
	}

	@Override
	public void onExit() {
		host.scriptEngine.invoke(host.elementId, host.elementName, "onResume");
	}
}
