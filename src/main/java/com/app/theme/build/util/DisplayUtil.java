package com.app.theme.build.util;

import com.elbelix.script.effects.ScreenUtil;

/**
 * dp and px conversions that keep fractions (camera positions), from the density ScreenUtil was initialised with.
 */
public class DisplayUtil {

    public static float dpToPx(float dp) {
        return dp * ScreenUtil.getDensity();
    }

    public static float pxToDp(float px) {
        return px / ScreenUtil.getDensity();
    }
}
