/*
 * Doubles progress so each half of the range runs a full back curve: the first half dips back then
 * accelerates, and the second half overshoots then settles.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class BackInOut implements Interpolator2 {

	private float overshoot = EasingConstants.overshoot;
	/**
	 * A wider overshoot for the two halves, about 2.5949 from 1.70158 times 1.525.
	 */
	private float overshootInOut = overshoot * 1.525f;

	@Override
	public float interpolate(float progress) {
		progress *= 2;
		if (progress < 1) {
			return (float) (0.5 * progress * progress * ((overshootInOut + 1)
					* progress - overshootInOut));
		} else {
			// The second half is shifted to run from -1 to 0. For example, 0.5 becomes 1, then -1,
			// giving 0.5 * (-1 + 2) = 0.5, so the halves meet.
			progress -= 2;
			return (float) (0.5 * (progress * progress * ((overshootInOut + 1)
					* progress + overshootInOut) + 2));
		}
	}
}
