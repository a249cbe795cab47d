/*
 * Contract for looking up strings and bitmaps by category and key, with release.
 */
package com.cmcm.theme.build;

import android.graphics.Bitmap;

public interface ResourceProvider {

    String getBasePath();

    String resolveString(String category, String key);

    Bitmap loadBitmap(String category, String key);

    void release();
}
