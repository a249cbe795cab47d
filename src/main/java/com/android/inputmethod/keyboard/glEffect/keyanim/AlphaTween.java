/*
 * Tween that fades every layer of its FadeEffect by applying its factor as alpha.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

import com.cmcm.gl.engine.c3dengine.easing.Tween;

class AlphaTween extends Tween {

    final FadeEffect effect;

	AlphaTween(FadeEffect effect)
	{
	    this.effect = effect;
	}

	@Override
	public void onUpdate(float factor)
	{
        // A factor of 0.5 gives alpha 127.5.
        float alpha = factor * 255;
	    effect.applyAlpha(alpha);
	}
}
