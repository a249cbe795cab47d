/*
 * Holds the overshoot amount that the back easings read when they are constructed.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class EasingConstants {

	static float overshoot = 1.70158f;
}
