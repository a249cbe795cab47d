/*
 * Decelerates quadratically; for example, 0.5 gives 1 - 0.25 = 0.75.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class QuadOut implements Interpolator2 {
	
	@Override
	public float interpolate(float progress) {
		float remaining = 1 - progress;
		return 1 - remaining * remaining;
	}
}
