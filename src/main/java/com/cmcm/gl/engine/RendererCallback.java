/*
 * Forwards engine frame-dispatch and texture-record notifications to GLDebug, passing texture
 * details in the order key, index, width, height.
 */
package com.cmcm.gl.engine;

import com.cmcm.gl.engine.c3dengine.EngineCallback;

class RendererCallback implements EngineCallback {
	final SceneRenderer owner;

	RendererCallback(SceneRenderer owner) {
		this.owner = owner;
	}

	@Override
	public void onDispatch() {
		GLDebug.countDispatch();
	}

	@Override
	public void onTextureRecord(String key, int width, int height, int index) {
		GLDebug.recordTexture(key, index, width, height);
	}
}
