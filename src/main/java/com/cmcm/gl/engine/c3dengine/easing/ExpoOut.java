/*
 * Approaches 1 exponentially, starting at 0 for an input of 0.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class ExpoOut implements Interpolator2 {

	@Override
	public float interpolate(float progress) {
		float b = 0;
		
		// An input of exactly 1 returns 1; otherwise 1 - 2^(-10p) would give about 0.99902.
		return (progress == 1) ? b + 1 : b
				+ (float) 1
				* (-(float) Math.pow(2, -10 * progress / (float) 1) + 1);
		
	}

}
