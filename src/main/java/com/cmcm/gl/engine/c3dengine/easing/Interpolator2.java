package com.cmcm.gl.engine.c3dengine.easing;

public interface Interpolator2 {
	 /**
     * @param input
     *            a value between 0.0 and 1.0 indicating our current point
     *            in the animation where 0.0 indicates the start and 1.0
     *            indicates the end
     * @return the interpolation value
     */
    float interpolate(float input);
}
