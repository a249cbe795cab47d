package com.cmcm.gl.filter;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** A colour filter that tints with one colour; the GL canvas reads the colour back to tint its textures. */
public class ColorFilterWrapper extends PorterDuffColorFilter {
    private final int color;

    public ColorFilterWrapper(int color) {
        super(color, PorterDuff.Mode.SRC_IN);
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
