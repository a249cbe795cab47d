/*
 * Follows a quarter circle that starts flat and steepens, mapping 0 to 0 and 1 to 1.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class CircIn implements Interpolator2 {
	@Override
	public float interpolate(float progress) {
		return (float) -(Math.sqrt(1 - progress * progress) - 1);
	}
}
