package com.cmcm.gl.engine;

import com.cmcm.gl.engine.c3dengine.EngineCallback;

class RendererCallback implements EngineCallback {
	final SceneRenderer owner;

	RendererCallback(SceneRenderer owner) {
		this.owner = owner;
	}

	@Override
	public void onDispatch() {
		PerfMonitor.countDispatch();
	}

	@Override
	public void onTextureRecord(String key, int width, int height, int index) {
		PerfMonitor.recordTexture(key, width, height, index);
	}
}
