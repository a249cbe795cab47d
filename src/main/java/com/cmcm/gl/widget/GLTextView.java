package com.cmcm.gl.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.cmcm.gl.view.GLView;

/** A view of text: the render node records it as text; its paint holds the text's style (size, colour, shadow). */
public class GLTextView extends GLView {

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public GLTextView(Context context) {
        super(context);
    }

    public GLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPaint getPaint() {
        return mPaint;
    }
}
