/*
 * Accelerates from rest with a brief backward dip before rising to 1; a progress of 1 gives 1
 * exactly.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class BackIn implements Interpolator2 {
	/**
	 * Copied from the shared constant when the instance is built, so later changes to that
	 * constant don't reach this instance.
	 */
	private float overshoot = EasingConstants.overshoot;
	@Override
	public float interpolate(float progress) {
		return progress * progress * ((overshoot + 1) * progress - overshoot);
	}

}
