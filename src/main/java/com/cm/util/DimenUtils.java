/*
 * Converts dp to whole pixels with the system display density, rounded.
 */
package com.cm.util;

import android.content.res.Resources;

public class DimenUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
