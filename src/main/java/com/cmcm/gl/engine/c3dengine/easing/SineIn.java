/*
 * Maps 0 to sin(π) = 0 and 1 to sin(2.5π) = 1 through a sine argument that spans 1.5π.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class SineIn implements Interpolator2 {
	@Override
	public float interpolate(float progress) {
		return (float) Math.sin((Math.PI + Math.PI * 1.5 * progress));
	}
}
