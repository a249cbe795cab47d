package com.cmcm.gl.common;

/** A pooled value that a display-list item carries; the item hands it back with recycle(). */
public abstract class ColorValue {
    public abstract void recycle();
}
