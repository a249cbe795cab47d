package com.cmcm.gl.engine.c3dengine.physics;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture2.BitmapSource;
import com.cmcm.gl.engine.texture2.BitmapSource2;

/**
 * Adapts a BitmapSource2 to the BitmapSource the atlas packs: the bitmap comes from the wrapped
 * source, width and height are stored values that createTextureSource copies from the bitmap, and
 * it always reports ready.
 */
class SceneTexture implements BitmapSource {

	public int width;
	public int height;

	private BitmapSource2 bitmapSource;

	public SceneTexture(BitmapSource2 source) {
		bitmapSource = source;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmapSource.getBitmap();
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
