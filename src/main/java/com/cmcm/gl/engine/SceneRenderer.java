/*
 * Adapts a GLEngine host to the FrameClock base class. The renderer is taken from the host,
 * surface size changes update ScreenUtil, and invalidation requests go to the host's view root.
 */
package com.cmcm.gl.engine;

import com.cmcm.gl.engine.c3dengine.EngineRenderer;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer extends FrameClock {
	private final GLEngine host;

	public SceneRenderer(GLEngine host) {
		// The base constructor is given the host's context, so host must be non-null here.
		super(host.getContext());
		getFrameDispatcher().setCallback(new RendererCallback(this));
		this.host = host;
	}

	@Override
	public EngineRenderer getRenderer() {
		return host.getRenderer();
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		ScreenUtil.setScreenSize(width, height);
	}

	@Override
	public void invalidate() {
		host.getViewRootImpl().invalidate();
	}

	@Override
	public void invalidateAnimation() {
		host.getViewRootImpl().invalidateAnimation();
	}
}
