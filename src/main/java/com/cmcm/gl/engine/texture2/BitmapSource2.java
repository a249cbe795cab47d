package com.cmcm.gl.engine.texture2;

import android.graphics.Bitmap;

/**
 * Makes the bitmap of a BitmapTexture. It is asked again whenever the texture must be uploaded again
 * (after the EGL context was lost); the texture recycles each bitmap once it is uploaded.
 */
public abstract class BitmapSource2 {
    public abstract Bitmap getBitmap();
}
