/*
 * Each frame adds a fixed step to the target's alpha, clamps the result to 0..255, and then lets
 * the base class count the frame.
 */
package com.app.theme.build.scene.action;

/**
 * The alpha channel fade action.
 *
 */
public class ChannelFade extends TimedAction {

	private float delta;

	public ChannelFade(float delta, int duration, int repeatTimes) {
		this.delta = delta;
		this.duration = duration;
		this.repeatTimes = repeatTimes;
	}

	@Override
	public void update() {
		float a = target.getAlpha() + delta;
		a = (a < 0) ? 0 : a;
		a = (a > 255) ? 255 : a;
		target.setAlpha(a);
		super.update();
	}

}
