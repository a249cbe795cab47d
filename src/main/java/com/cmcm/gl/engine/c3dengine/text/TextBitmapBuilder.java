/*
 * Each build() call returns a new ARGB_8888 bitmap drawn with the one shared paint under the
 * current settings, so setter changes only show in bitmaps built after them. The paint starts
 * white at size 24.
 */
package com.cmcm.gl.engine.c3dengine.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws text into a bitmap: one line, or wrapped at the width when multi-line. A width or height of 0 takes the
 * size of the text.
 */
public class TextBitmapBuilder {
    /**
     * Package-visible so that TextObject can set colour, typeface and bold directly on this paint.
     */
    final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean multiLine;
    private int width;
    private int height;

    public TextBitmapBuilder() {
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap build(String text) {
        // Wrapping needs a width, so multi-line with width 0 takes the single-line path and the
        // text is not wrapped.
        if (multiLine && width > 0) {
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
            // Height 0 takes the wrapped layout's height, kept at least 1 because createBitmap
            // rejects a zero size.
            Bitmap bitmap = Bitmap.createBitmap(width, height > 0 ? height : Math.max(1, layout.getHeight()),
                    Bitmap.Config.ARGB_8888);
            layout.draw(new Canvas(bitmap));
            return bitmap;
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int w = width > 0 ? width : Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // Ascent is negative, so ascent -22 and descent 6 give a height of 28.
        int h = height > 0 ? height : Math.max(1, metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A baseline at -ascent puts the top of the font's ascent at the bitmap's top row.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
