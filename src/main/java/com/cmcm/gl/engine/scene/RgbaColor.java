/*
 * Holds one color as unpremultiplied 0–255 ints, a packed ARGB int, and float components in the
 * 0–1 range. The floats also fill rgbaFloats, and scale writes a multiplied copy into
 * scaledFloats.
 */
package com.cmcm.gl.engine.scene;

import android.graphics.Color;

public class RgbaColor {

	public float blueF;
	public int red;
	public int green;
	public int blue;
	public int alpha;
	public float redF;
	public float greenF;
	public float alphaF;
	public int argb;
	public float[] rgbaFloats = new float[4];
	public float[] scaledFloats = new float[4];

	public RgbaColor() {
		this.reset();
	}

	public RgbaColor(int color) {
		this.setColor(color);
	}

	/**
	 * Arguments are in r, g, b, a order, unlike setARGB.
	 */
	public RgbaColor(int r,int g,int b,int a){
		setARGB(a, r, g, b);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public void reset(){
		blue = 255;
		red = 255;
		green = 255;
		alpha = 255;
		blueF = 1;
		redF = 1;
		greenF = 1;
		alphaF = 1;
		argb = 0xffffffff;
		rgbaFloats[0] = redF;
		rgbaFloats[1] = greenF;
		rgbaFloats[2] = blueF;
		rgbaFloats[3] = alphaF;
	}

	/**
	 * Alpha is scaled too, not just RGB.
	 */
	public void scale(float factor){
		scaledFloats[0] = rgbaFloats[0] * factor;
		scaledFloats[1] = rgbaFloats[1] * factor;
		scaledFloats[2] = rgbaFloats[2] * factor;
		scaledFloats[3] = rgbaFloats[3] * factor;
	}
	public void setColor(int color){
		setARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
	}

	public void setARGB(int a,int r,int g,int b){
		alpha = a;
		red = r;
		green = g;
		blue = b;
		alphaF = a/255.0f;
		// The RGB floats are premultiplied by alpha, but the int fields are not: a = 128, r = 255
		// gives alphaF ≈ 0.502 and redF ≈ 0.502.
		redF = r/255.0f * alphaF;
		greenF = g/255.0f * alphaF;
		blueF = b/255.0f * alphaF;
		rgbaFloats[0] = redF;
		rgbaFloats[1] = greenF;
		rgbaFloats[2] = blueF;
		rgbaFloats[3] = alphaF;
		argb = Color.argb(a, r, g, b);
	}

	public boolean isTinted(){
		// Because the floats are premultiplied, any color that is not fully opaque counts as
		// tinted, even white.
		return alphaF != 1 || redF != 1 || greenF != 1 || blueF !=1;
	}

	/**
	 * Rebuilt from the int fields, so the floats are recomputed and scaledFloats starts at zero.
	 */
	public RgbaColor copy(){
		return new RgbaColor(red, green, blue, alpha);
	}
}
