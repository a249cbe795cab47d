/*
 * An emitter sprite that passes shader binding to its owning ImageEffect and always reports itself
 * visible.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.cmcm.gl.engine.c3dengine.sprite2.EmitterSprite;

class ImageSprite extends EmitterSprite {
    final ImageEffect owner;
	ImageSprite(ImageEffect _owner)
	{
		super();
        owner = _owner;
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
