/*
 * Turns a JSON size string into pixels: a "dp" value is converted through ScreenUtil, a "px" value
 * or a bare number is used as is, and an empty or null string gives 0.
 */
package com.cmcm.gl.engine.c3dengine.physics;

import android.text.TextUtils;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

public class DimensionParser {

	public static float parseDimension(String string) {
		if (TextUtils.isEmpty(string)) {
			return 0;
		}
		// Any "dp" in the string strips its last two characters, so "12dp" becomes dpToPx(12),
		// while "30px" gives 30; text that is not a number throws NumberFormatException.
		if (string.indexOf("dp") != -1) {
			return ScreenUtil.dpToPx(Float.valueOf(string.substring(0, string.length() - 2)));
		} else if (string.indexOf("px") != -1) {
			return Float.valueOf(string.substring(0, string.length() - 2));
		} else {
			return Float.valueOf(string);
		}
	}
}
