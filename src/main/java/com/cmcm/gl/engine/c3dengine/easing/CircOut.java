/*
 * Follows a quarter circle that rises steeply and flattens at 1.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class CircOut implements Interpolator2
{
	@Override
	public float interpolate(float progress)
	{
		// Inputs outside 0 to 2 make the square root argument negative, so the result is NaN.
		progress -= 1;
		return (float) Math.sqrt(1 - progress * progress);
	}
}
