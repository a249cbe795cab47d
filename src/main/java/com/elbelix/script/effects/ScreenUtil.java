/*
 * Static screen helpers backed by the DisplayMetrics captured in init. The size and density
 * getters return 0 until init has run. The dp and px conversions all go through convertDimension,
 * which also offers units scaled by screen width or height.
 */
package com.elbelix.script.effects;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenUtil {
    private static DisplayMetrics metrics;

    private static Float widthScale;

    private static Float heightScale;

    private static int fallbackWidth = 480;

    private static int fallbackHeight = 800;

    private static int designWidth = 480;

    private static int designHeight = 800;

    private static boolean initialized = false;

    public static float getDensity() {
        if (metrics == null) {
            return 0;
        }
        return metrics.density;
    }

    /**
     * Codes 6 to 10 are handled here alongside Android's dp and sp units, and any other code
     * returns 0. For example, at density 2, dp 10 gives 20 and code 6 turns 30 into 15.
     */
    private static float convertDimension(int unit, float value, DisplayMetrics metrics) {
        float result = 0;
        switch (unit) {
        case TypedValue.COMPLEX_UNIT_DIP:
        case TypedValue.COMPLEX_UNIT_SP:
            result = TypedValue.applyDimension(unit, value, metrics);
            break;
        // px to dp
        case 6:
            result = value / metrics.density;
            break;
        // px to sp
        case 7:
            result = value / metrics.scaledDensity;
            break;

        // dp scaled by screen height
        case 8:
            result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(), metrics);
            break;
        // scaled by screen height
        case 9:
            result = value * getHeightScale();

            break;
        // dp scaled by screen width
        case 10:

            result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getWidthScale(), metrics);

            break;
        }

        return result;
    }

    /**
     * The float result is cast, so fractions are truncated toward zero.
     */
    public static int dpToPx(float dp) {
        return (int) convertDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static void init(Resources res) {
        metrics = res.getDisplayMetrics();
    }

    public static int getScreenWidth() {
        if (metrics == null) {
            return 0;
        }
        return metrics.widthPixels;
    }

    public static int pxToDp(float px) {

        return (int) convertDimension(6, px, metrics);
    }

    public static int getScreenHeight() {
        if (metrics == null) {
            return 0;
        }
        return metrics.heightPixels;
    }

    /**
     * Computed on first use and cached in the boxed field, e.g. 1080 px wide at density 3 gives
     * 2160 / 2160 = 1.0; a later init call does not reset the cache.
     */
    private static float getWidthScale() {
        if (widthScale == null) {
            widthScale = (getScreenWidth() * 2f) / (getDensity() * 720f);
        }
        return widthScale;
    }

    /**
     * Cached the same way as the width scale, e.g. 1920 px high at density 3 gives 3840 / 3840 =
     * 1.0.
     */
    private static float getHeightScale() {
        if (heightScale == null) {
            heightScale = (getScreenHeight() * 2f) / (getDensity() * 1280f);
        }

        return heightScale;
    }

}
