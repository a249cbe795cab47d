package com.cmcm.gl.engine.c3dengine.text;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture2.BitmapSource2;

/** The bitmap of a TextObject's texture: its text as it is now. */
class TextSource extends BitmapSource2 {
    final TextObject owner;

    TextSource(TextObject owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap getBitmap() {
        return owner.builder.build(owner.getText());
    }
}
