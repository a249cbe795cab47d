/*
 * Passes each changed value to the host element's script as an onSettingsChange call.
 */
package com.app.bridge;

import theme_engine.script.CommandParser.ParameterObject;

import com.elbelix.script.effects.ValueListener;

class SettingsListener2 implements ValueListener {
	final WallpaperElement host;

	SettingsListener2(WallpaperElement host) {
		this.host = host;
	}

	@Override
	public void onValueChanged(String value) {
		// The value is stored as onSettingsChange_name before invoking, so the handler can read
		// it.
		host.scriptEngine.setParameter(host.elementId, "onSettingsChange_name", new ParameterObject(value));
		host.scriptEngine.invoke(host.elementId, host.elementName, "onSettingsChange");
	}
}
