/*
 * Setup tween that only posts a LayerResetTask to the frame clock when it starts; its updates do
 * nothing.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.easing.Tween;

class LayerResetTween extends Tween {

    final FadeEffect effect;

	LayerResetTween(FadeEffect effect)
	{
		this.effect = effect;
	}

	@Override
	public void onStart()
	{
	    Runnable task = new LayerResetTask(this);
	    FrameClock.getInstance().post(task);
	}

	@Override
	public void onUpdate(float factor)
	{
	}
}
