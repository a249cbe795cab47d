/*
 * Overshoots 1 and oscillates with shrinking swings before settling at 1.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class ElasticOut implements Interpolator2 {

	@Override
	public float interpolate(float progress) {
		float b = 0;
		if (progress == 0) {
			return b;
		}
		// Dividing by 1 leaves progress unchanged; an input of exactly 1 returns 1 without running
		// the formula.
		if ((progress /= 1) == 1) {
			return b + 1;
		}

		// The period is 0.3, and the phase shift s is a quarter of that period.
		float p = 1 * .3f, s;
		// Shrinks the swings by half every 0.1 of progress.
		float decay = (float) Math.pow(2, -10 * progress) * 1;

		s = p / 4;
		return b + ((float) Math.sin((progress * 1 - s) * (2 * (float) Math.PI) / p) * decay + 1);
	}

}
