package com.cmcm.gl.engine.c3dengine.particle;

import android.graphics.Bitmap;

/** One image of a particle atlas: where it is read from, and the part of the atlas it covers once laid out. */
public class TextureRegion {
    public String path;
    public Bitmap bitmap;
    float u0, v0, u1 = 1, v1 = 1;
    float aspect = 1;

    /** The image is width x height at x,y in an atlas of atlasWidth x atlasHeight. */
    public void setBounds(int width, int height, int x, int y, int atlasWidth, int atlasHeight) {
        u0 = (float) x / atlasWidth;
        v0 = (float) y / atlasHeight;
        u1 = (float) (x + width) / atlasWidth;
        v1 = (float) (y + height) / atlasHeight;
        aspect = (float) height / width;
    }

    /** Shows this image on the sprite (its four corners' texture coordinates). */
    void applyTo(Sprite sprite) {
        sprite.setSize(u1, v1);
        sprite.setPivot(u0, v1);
        sprite.setUvScale(u1, v0);
        sprite.setUvOffset(u0, v0);
    }
}
