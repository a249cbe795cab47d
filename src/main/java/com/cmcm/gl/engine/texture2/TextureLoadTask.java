/*
 * Runnable that, for a resource not yet released and whose source recorder is dirty, re-records
 * the source's drawing into a RenderFrame and makes that frame the resource's loader.
 */
package com.cmcm.gl.engine.texture2;

import com.cmcm.gl.engine.render.RenderFrame;

class TextureLoadTask implements Runnable {
	final GLResource texture;

	TextureLoadTask(GLResource res) {
		texture = res;
	}

	public void run() {
		if (texture.released) {
			return;
		}
		// A clean recorder means nothing changed, so no new frame is built.
		if(!texture.source.getRecorder().isDirty())
			return;
		RenderFrame.acquire();
		texture.source.getRecorder().invalidate();
		texture.source.draw(null);
		texture.loader = RenderFrame.pop();

		TextureLoadCallback listener = new TextureLoadCallback(this);
		texture.loader.setListener(listener);
		RenderFrame.releaseRecycled();
	}

}
