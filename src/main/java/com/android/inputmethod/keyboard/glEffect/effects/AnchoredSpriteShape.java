/*
 * A textured sprite that hands shader binding to its owning AnchoredSprite and always counts as
 * visible.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

class AnchoredSpriteShape extends TexturedSprite {
    final AnchoredSprite owner;

	AnchoredSpriteShape(AnchoredSprite _owner, float width, float height, int frameCount, int fps)
	{
		super(width, height, frameCount, fps);
        owner = _owner;
	}
	@Override
	public void onBindShader() {
		owner.bindShader(this);
	}


    /**
     * It returns true unconditionally instead of using the inherited visibility test.
     */
    @Override
    public boolean elementVisible() {
        return true;
    }

}
