/*
 * Builds a textured sprite sized from an ImageInfo, whose bitmap comes from a BitmapLoader that
 * asks the owning atlas for the info's texture.
 */
package com.cmcm.gl.engine.c3dengine.atlas;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.texture2.BitmapTexture;

public class ImageSprite extends TexturedSprite {
	final AtlasSprite atlas;
	ImageInfo info;

	public ImageSprite(AtlasSprite atlas, ImageInfo ii) {
		super(ii.width, ii.height);
		this.atlas=atlas;
		this.info=ii;
		// The loader reads this sprite's atlas and info, so both fields are assigned before it is
		// created.
		texture(new BitmapTexture( new BitmapLoader(this,atlas)));
	}

	public ImageInfo getInfo() {
		return info;
	}
}
