/*
 * Returns progress unchanged, so it is a linear mapping.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class LinearFourth implements Interpolator2
{
	@Override
	public float interpolate(float progress)
	{
		return progress;
	}
}
