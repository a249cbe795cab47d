package com.cmcm.gl.engine.texture2;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * The texture of a bitmap that a view draws. The bitmap stays its owner's: it is not recycled, and when its
 * pixels change (a new generation id) the texture is uploaded again. Its pixels can be packed into an atlas.
 */
public class TextureHandle extends BaseTexture implements BitmapSource {
    private final WeakReference<Bitmap> bitmap;
    private int generation;

    TextureHandle(Bitmap bitmap) {
        super(3);
        this.bitmap = new WeakReference<Bitmap>(bitmap);
        setWidth(bitmap.getWidth());
        setHeight(bitmap.getHeight());
    }

    @Override
    public void load() {
        Bitmap b = bitmap.get();
        if (getTextureId() != 0 && b != null && !b.isRecycled() && b.getGenerationId() != generation) {
            generateTexture();
        } else {
            super.load();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap.get();
    }

    @Override
    public void generateTexture() {
        Bitmap b = bitmap.get();
        if (b != null && !b.isRecycled()) {
            prepareBitmap(b);
            TextureUtils.loadBitmapInto(textureHandle, b, false);
            generation = b.getGenerationId();
        }
    }
}
