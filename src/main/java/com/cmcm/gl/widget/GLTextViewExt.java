package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A text view whose text is cached with its shadow (the text texture asks for it). */
public class GLTextViewExt extends GLTextView {

    public GLTextViewExt(Context context) {
        super(context);
    }

    public GLTextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getShadowColor() {
        return getPaint().getShadowLayerColor();
    }

    public float getShadowRadius() {
        return getPaint().getShadowLayerRadius();
    }
}
