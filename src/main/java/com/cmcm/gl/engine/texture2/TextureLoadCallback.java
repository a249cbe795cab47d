/*
 * Frame-end listener for a TextureLoadTask: once the resource's recorder is dirty, it restores the
 * loader, hands the resource's draw listener to the display list, then finishes and clears the
 * loader.
 */
package com.cmcm.gl.engine.texture2;

import com.cmcm.gl.engine.render.FrameListener;

class TextureLoadCallback implements FrameListener {
	final TextureLoadTask task;

	TextureLoadCallback(TextureLoadTask task) {
		this.task = task;
	}

	public void onFrameEnd() {

		if(!task.texture.source.getRecorder().isDirty())
			return;

		task.texture.loader.restore();
		task.texture.source.getDisplayList().setListener(
				task.texture.listener);
		task.texture.loader.finish();
		task.texture.loader = null;
	
	}
}
