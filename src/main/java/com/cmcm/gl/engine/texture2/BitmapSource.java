package com.cmcm.gl.engine.texture2;

import android.graphics.Bitmap;

/** Pixels that can be packed into an atlas texture. */
public interface BitmapSource {
    Bitmap getBitmap();

    int getWidth();

    int getHeight();

    /** True when the bitmap that getBitmap() returned may be recycled once it is uploaded. */
    default boolean isRecyclable() {
        return false;
    }

    default boolean isReady() {
        return true;
    }
}
