/*
 * Tween that brings a key scene in from a scattered offset. As progress goes from 0 to 1, the
 * offset shrinks to zero while scale and alpha grow to 1. Single-letter keys also flicker, taking
 * a random alpha and a random state from letterKeys on every other tick.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

import com.android.inputmethod.keyboard.glEffect.KeyScene;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.SpriteState;
import com.cmcm.gl.engine.c3dengine.easing.Tween;
import com.cmcm.gl.engine.scene.Vector3;

import java.util.ArrayList;

class ScatterTween extends Tween {

	final KeyAnimator animator;
	final KeyScene key;
	final Vector3 targetOffset;
	final ArrayList letterKeys;
	final AnimationListener listener;
	int tickCount = 0;

	ScatterTween(KeyAnimator animator, KeyScene key, Vector3 offset, ArrayList baseKeys, AnimationListener listener)
	{
		this.animator = animator;
		this.key = key;
		this.targetOffset = offset;
		letterKeys = baseKeys;
		this.listener = listener;
	}

	@Override
	public void onStart()
	{
		// Applies the first sprite's own state so that single-letter keys start from their real
		// letter.
		if(key.getLabel().length() == 1)
		{
			key.getFirstKey().applyOwnState();
		}

		key.setAlpha(1.0f);
		key.updateKeys();

		// Calls onAnimationEnd at start only when the animator already reports that it is
		// finished.
		if(animator.isFinished() && listener != null)
		{
			listener.onAnimationEnd();
		}
	}

	@Override
	public void onUpdate(float progress)
	{
		float remaining = 1 - progress;
		// At progress 0.25, the offset is 0.75 of targetOffset, while scale and alpha are 0.25.
		key.getPositionOffset().set(remaining * targetOffset.x, remaining * targetOffset.y, remaining * targetOffset.z);
		key.getScale().set(progress, progress, progress);
		key.setAlpha(progress);

		// Single-letter keys flicker through random letters on every other tick.
		if(key.getLabel().length() == 1 && tickCount % 2 == 0)
		{
			key.setAlpha( (float) Math.random());
			// Math.random() stays below 1, so the index runs from 0 to size - 1; letterKeys must
			// not be empty.
			int index = (int) (Math.random() * letterKeys.size());
			SpriteState state = (SpriteState) letterKeys.get(index);
			key.getFirstKey().applyState(state);
		}
		
		key.updateKeys();


		tickCount++;
	}
}
