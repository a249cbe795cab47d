package com.cmcm.gl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.cmcm.gl.view.GLView;

/** One line of text, drawn with its paint (size, colour, shadow). */
public class GLTextView extends GLView {

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mText = "";

    public GLTextView(Context context) {
        super(context);
    }

    public GLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    public TextPaint getPaint() {
        return mPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        int w = (int) Math.ceil(mPaint.measureText(mText, 0, mText.length()));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(fm.descent - fm.ascent, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText.length() > 0) {
            canvas.drawText(mText.toString(), 0, -mPaint.getFontMetricsInt().ascent, mPaint);
        }
    }
}
