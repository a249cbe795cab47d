/*
 * A video plane of a given size whose shader binding is delegated to its AssetImageEffect owner;
 * it always reports itself visible.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.cmcm.gl.engine.c3dengine.video.VideoPlane;

class AssetSprite extends VideoPlane {
    final AssetImageEffect owner;

	AssetSprite(AssetImageEffect owner, float width, float height)
    {
		super(width, height);
        this.owner = owner;
    }
	
	@Override
	public void onBindShader() {
		owner.bindShader(this);
	}

	@Override
	public boolean elementVisible() {
		return true;
	}

}
