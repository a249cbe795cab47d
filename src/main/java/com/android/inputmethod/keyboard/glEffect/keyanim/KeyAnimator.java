/*
 * Scatters the key preview batch's keys outward from the batch center. animateOut snaps each key
 * to the center, hides it and starts one ScatterTween per key, staggered by vertical position.
 * Each key's tween child is kept in a weak set, and isFinished polls that set until no tween child
 * remains.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

import com.android.inputmethod.keyboard.glEffect.GlRenderState;
import com.android.inputmethod.keyboard.glEffect.KeyScene;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.SpriteState;
import com.cmcm.gl.engine.c3dengine.easing.Easings;
import com.cmcm.gl.engine.c3dengine.easing.TweenManager;
import com.cmcm.gl.engine.c3dengine.tween.holder.Attachable;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.gl.engine.util.WeakHashSet;

import java.util.ArrayList;

public class KeyAnimator {

	private GlRenderState owner;
	private WeakHashSet tweens = new WeakHashSet();

	public KeyAnimator(GlRenderState owner)
	{
		this.owner = owner;
	}

	public void animateOut(AnimationListener listener)
	{
		// Assumes a batch exists; it is dereferenced without a check.
		ArrayList<KeyScene> keys = owner.getOwner().getKeyPreviewer().getBatch().getItems();
		float width = owner.getOwner().getKeyPreviewer().getBatch().getWidth();
		float height = owner.getOwner().getKeyPreviewer().getBatch().getHeight();
		Vector3 basePosition = new Vector3(width / 2.0f, -height / 2.0f, 0);

		tweens.clear();

		// Holds the state of the first key of every single-character label; all tweens share this
		// list.
		ArrayList<SpriteState> baseKeys = new ArrayList<SpriteState>();

		for(KeyScene key : keys)
		{
			if(key.getLabel().length() == 1)
			{
				SpriteState state = key.getFirstKey().getState();
				baseKeys.add(state);
			}
		}

		for(KeyScene key : keys)
		{
			Vector3 startPosition = key.getBasePosition();
			// Vector from the key's base position to the batch center, so the key starts drawn at
			// the center.
			Vector3 offset = new Vector3(basePosition.x - startPosition.x, basePosition.y - startPosition.y, basePosition.z - startPosition.z);

			key.getPositionOffset().set(offset);
			key.setAlpha(0);
			key.updateKeys();

			ScatterTween tween = new ScatterTween(this, key, offset, baseKeys, listener);

			tween.setInterpolator(Easings.quadOut);
			// Lower keys wait longer: y = -40 with height 200 gives a delay of 60.
			tween.setDelay((int) Math.abs(((startPosition.y / height) * 300)));



			TweenManager.cancelTween(key.getTweenChild());
			TweenManager.startTween(key.getTweenChild(), 500, tween);

			tweens.add(key.getTweenChild());
		}
	}

	public boolean isFinished()
	{
		// Entries can be null after collection, and an empty set reports finished.
		for(Object obj : tweens)
		{
			Attachable child = (Attachable) obj;

			if(child != null && child.getTweenChild() != null)
			{
				return false;
			}
		}

		return true;
	}
}
