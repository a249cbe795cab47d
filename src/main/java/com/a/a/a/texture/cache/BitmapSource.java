/*
 * Wraps a source value of any type, which subclasses decode into a Bitmap in a requested config.
 */
package com.a.a.a.texture.cache;

import android.graphics.Bitmap;

public abstract class BitmapSource<E> {

    public E source;

    public BitmapSource(E source) {
        this.source = source;
    }

    public abstract Bitmap decode(Bitmap.Config preferredConfig);

    public E getSource() {
        return source;
    }
}
