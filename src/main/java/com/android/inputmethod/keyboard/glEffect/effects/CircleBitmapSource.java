/*
 * A bitmap source that produces its bitmap by calling the owning ParticleSurface's
 * createCircleBitmap on every getBitmap request.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture2.BitmapSource2;

class CircleBitmapSource extends BitmapSource2 {
    final ParticleSurface owner;

	CircleBitmapSource(ParticleSurface ps)
	{
        owner = ps; 
	}
	@Override
	public Bitmap getBitmap() {
		return owner.createCircleBitmap();
	}
}
