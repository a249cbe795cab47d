/*
 * Doubles progress and joins a circular ease-in half to a circular ease-out half.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class CircInOut implements Interpolator2 {
	@Override
	public float interpolate(float progress) {
		progress *= 2;
		if (progress < 1) {
			return (float) (-0.5 * (Math.sqrt(1 - progress * progress) - 1));
		}
		// Shifts the second half to the range -1 to 0. An input of 0.5 becomes -1 here and yields
		// 0.5 * (0 + 1) = 0.5.
		progress -= 2;
		return (float) (0.5 * (Math.sqrt(1 - progress * progress) + 1));
	}
}
