/*
 * Base for engine drawables: subclasses implement prepare and draw for a pooled render item. The
 * class keeps three per-drawable flags, for forced clipping, skipped clipping and forced matrix
 * updates, exposed through setters and getters. prepareTexture queues a texture object on the
 * render frame for preloading.
 */
package com.cmcm.gl.engine.drawable;

import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.render.RenderFrame;
import com.cmcm.gl.engine.texture2.EngineObject;

/**
 * 3D图像基类
 */
public abstract class BaseDrawable implements RenderContext {

	private boolean mForceClip = false;
	private boolean mForceUpdateMatrix;
	private boolean mSkipClip;

	/**
	 * 加入渲染帧队列进行预加载
	 */
	@Override
	public final void prepareTexture(final EngineObject textureLike) {
		// A null texture is ignored, so callers may pass an absent one without checking.
		if (textureLike != null) {
			RenderFrame.addObject(textureLike);
		}
	}

	public abstract void prepare(PooledRenderItem item);

	public abstract void draw(PooledRenderItem item);
	
	public void setForceClipEnabled(boolean forceClip) {
		mForceClip = forceClip;
	}

	public boolean forceClip() {
		return mForceClip;
	}
	
	public void setSkipClip(boolean clip) {
		mSkipClip = clip;
	}
	
	public boolean skipClip() {
		return mSkipClip;
	}

	public void setForceUpdateMatrix(boolean force) {
		mForceUpdateMatrix = force;
	}

	public boolean forceUpdateMatrix() {
		return mForceUpdateMatrix;
	}
}
