package com.cmcm.gl.engine.texture2;

import android.graphics.Bitmap;

/** A texture whose pixels come from a BitmapSource2; each bitmap is recycled once it is uploaded. */
public class BitmapTexture extends BaseTexture {
    private BitmapSource2 source;

    public BitmapTexture() {
        super(3);
    }

    public BitmapTexture(BitmapSource2 source) {
        this();
        this.source = source;
    }

    public void setSource(BitmapSource2 source) {
        this.source = source;
    }

    @Override
    public void generateTexture() {
        onLoad();
    }

    /** Uploads the source's bitmap. */
    public void onLoad() {
        super.generateTexture();
    }

    @Override
    public Bitmap createBitmap() {
        return source == null ? null : source.getBitmap();
    }
}
