/*
 * Carries a decoded bitmap and the width and height at which it should be drawn. decodeToResult
 * fills both, and ResizeTask reads the size.
 */
package com.a.a.a.texture.cache;

import android.graphics.Bitmap;

public class DecodeResult {
    private Bitmap bitmap;
    /**
     * Index 0 is the width and index 1 the height. It stays null when decoding yields no bitmap.
     */
    private float[] size;

    /**
     * A missing bitmap or size is printed as -1, so a partly filled result can still be logged.
     */
    @Override
    public String toString() {
        int w;
        int h;
        float rsW;
        float rsH;
        StringBuilder buffer = new StringBuilder();
        if (this.bitmap == null) {
            w = -1;
        } else {
            w = this.bitmap.getWidth();
        }
        buffer.append("finalBitmap w = ").append(w);
        if (this.bitmap == null) {
            h = -1;
        } else {
            h = this.bitmap.getHeight();
        }
        buffer.append(" h = ").append(h);
        buffer.append("; rectangleSize w = ");
        if (this.size == null) {
            rsW = -1.0f;
        } else {
            rsW = this.size[0];
        }
        buffer.append(rsW);
        buffer.append(" h = ");
        if (this.size == null) {
            rsH = -1.0f;
        } else {
            rsH = this.size[1];
        }
        buffer.append(rsH);
        return buffer.toString();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSize(float[] size) {
        this.size = size;
    }

    public float[] getSize() {
        return this.size;
    }
}
