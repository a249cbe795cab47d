/*
 * Supplies a 4x4 ARGB_8888 bitmap as a BitmapSource that reports matching dimensions and is marked
 * recyclable.
 */
package com.cmcm.gl.engine.atlas;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture2.BitmapSource;

/**
 * Small blank bitmap held by BatchAtlas.
 *
 */
class BlankBitmap implements BitmapSource {

    @Override
    public Bitmap getBitmap() {
        // Creates a new bitmap on each call; getWidth and getHeight must match these sizes.
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Override
    public int getWidth() {
        return 4;
    }

    @Override
    public int getHeight() {
        return 4;
    }

    @Override
    public boolean isRecyclable() {
        return true;
    }
}
