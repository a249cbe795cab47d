/*
 * Doubles progress and joins exponential in and out halves, which meet at 0.5.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class ExpoInOut implements Interpolator2
{
	@Override
	public float interpolate(float progress)
	{
		progress *= 2;
		if (progress < 1)
		{
			return (float) (0.5 * Math.pow(2, 10 * (progress - 1)));
		}
		// An input of 1 becomes 2 here and gives about 0.99951 rather than exactly 1.
		return (float) (0.5 * (2 - Math.pow(2, -10 * (progress - 1))));
	}
}
