/*
 * Builds one shared instance of each easing when the class is first loaded, so callers can pick a
 * curve by field instead of constructing one. The shown easings keep no state that interpolate
 * changes, so a single instance can serve many tweens at once. The back easings copy the overshoot
 * constant when these fields are built, so changing that constant afterwards does not affect these
 * instances. Each field is final, but its curve is set only by its class.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class Easings {

	
	public static final Interpolator2 expoIn = new ExpoIn();
	public static final Interpolator2 expoOut = new ExpoOut();
	public static final Interpolator2 expoInOut = new ExpoInOut();
	public static final Interpolator2 circIn = new CircIn();
	public static final Interpolator2 circOut = new CircOut();
	public static final Interpolator2 circInOut = new CircInOut();
	public static final Interpolator2 quadOut = new QuadOut();
	public static final Interpolator2 backIn = new BackIn();
	public static final Interpolator2 backOut = new BackOut();
	public static final Interpolator2 backInOut = new BackInOut();
	public static final Interpolator2 elasticOut = new ElasticOut();
	public static final Interpolator2 sineIn = new SineIn();
	
	public static final Interpolator2 linear = new Linear();
	public static final Interpolator2 linearSecond = new LinearSecond();
	public static final Interpolator2 linearThird = new LinearThird();
	public static final Interpolator2 linearFourth = new LinearFourth();
	
}
