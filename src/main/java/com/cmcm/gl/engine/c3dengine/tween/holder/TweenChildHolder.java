/*
 * Holds one Tween reference for an Attachable owner; the setter replaces it and the getter returns
 * it, null until set.
 */
package com.cmcm.gl.engine.c3dengine.tween.holder;

import com.cmcm.gl.engine.c3dengine.tween.Tween;

public class TweenChildHolder implements Attachable {
	private Tween tweenChild;

	@Override
	public Tween getTweenChild() {
		return tweenChild;
	}

	@Override
	public void setTweenChild(Tween attachedTween) {
		this.tweenChild = attachedTween;
	}
}
