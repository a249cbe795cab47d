/*
 * Grows exponentially. An input of 1 gives 0.999, and 0 gives about -0.00002.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class ExpoIn implements Interpolator2
{
	@Override
	public float interpolate(float progress)
	{
		return (float) (Math.pow(2, 10 * (progress - 1)) - 0.001);
	}
}
