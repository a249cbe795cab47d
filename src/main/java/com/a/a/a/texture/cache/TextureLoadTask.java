/*
 * Supplies a texture's bitmap on demand by decoding the file given by name. The decode result is
 * also queued as a ResizeTask on the frame clock's event queue, while the bitmap itself is
 * returned straight away.
 */
package com.a.a.a.texture.cache;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.texture2.BitmapSource2;

class TextureLoadTask extends BitmapSource2 {
    final TextureManager manager;
    final String name;
    final TexturedSprite sprite;

    TextureLoadTask(TextureManager manager, String name, TexturedSprite sprite) {
        this.manager = manager;
        this.name = name;
        this.sprite = sprite;
    }

    @Override
    public Bitmap getBitmap() {
        DecodeResult result = BitmapDecoder.decode(new FileBitmapSource(name));
        FrameClock.getInstance().queueEvent(new ResizeTask(this, result));
        return result.getBitmap();
    }
}
