/*
 * Starts the intro scale-up by setting the playing flag and resetting the frame counter to zero.
 * Clears the flag when the phase ends.
 */
package com.a.a.a.scene;

import com.cmcm.theme.build.PhaseListener;

class IntroStartListener extends PhaseListener {

	@Override
	public void onBegin() {
		scene.introPlaying = true;
		scene.introFrame = 0;
	}
	
	@Override
	public void onEnd() {
		scene.introPlaying = false;
	}

	final LightBallScene scene;

	IntroStartListener(LightBallScene scene) {
		super();
		this.scene = scene;
	}

}
