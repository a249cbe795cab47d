/*
 * Decelerates to 1, passing slightly beyond it before settling back.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class BackOut implements Interpolator2 {
	private float overshoot = EasingConstants.overshoot;
	@Override
	public float interpolate(float progress) {
		// Shifts progress to the range -1 to 0. At an input of 0 this gives -1 * (-2.70158 +
		// 1.70158) + 1 = 0.
		progress -= 1;
		return progress * progress * ((overshoot + 1) * progress + overshoot) + 1;
	}
}
