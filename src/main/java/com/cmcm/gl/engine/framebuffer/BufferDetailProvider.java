/*
 * Supplies the framebuffer manager's state dump as debug text for GL error reports.
 */
package com.cmcm.gl.engine.framebuffer;

import com.cmcm.gl.engine.graphics.debug.DebugInfoProvider;

class BufferDetailProvider implements DebugInfoProvider {

	@Override
	public String getDebugInfo() {
		return FrameBufferManager.dumpState();
	}

}
