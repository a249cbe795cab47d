/*
 * Supplies a texture's bitmap on demand by asking the sprite's own atlas to load the image named
 * in the sprite's info.
 */
package com.cmcm.gl.engine.c3dengine.atlas;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture2.BitmapSource2;

class BitmapLoader extends BitmapSource2{
	final ImageSprite sprite;
	final AtlasSprite atlas;
	BitmapLoader(ImageSprite imageSprite, AtlasSprite at) {
		sprite=imageSprite;
		atlas=at;
	}

	@Override
	public Bitmap getBitmap() {
		
		return sprite.atlas.loadBitmap(sprite.info.texture);
		
	}
	
}
