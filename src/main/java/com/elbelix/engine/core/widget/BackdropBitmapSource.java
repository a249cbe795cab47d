/*
 * Builds the bitmap behind a backdrop texture. It renders the text of the owning layer's text
 * block widget as multi-line text, at size 36, in an area 1080 wide and as tall as the layer.
 */
package com.elbelix.engine.core.widget;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.text.TextBitmapBuilder;
import com.cmcm.gl.engine.texture2.BitmapSource2;

class BackdropBitmapSource extends BitmapSource2 {
    final BackdropLayer owner;

    BackdropBitmapSource(BackdropLayer backdropLayer) {
        this.owner = backdropLayer;
    }

    @Override
    public Bitmap getBitmap() {
        TextBitmapBuilder builder = new TextBitmapBuilder();
        builder.setTextSize(36.0f);
        builder.setMultiLine(true);
        builder.setWidth(1080);
        builder.setHeight(this.owner.height);
        // The text is read through two owners, the layer and then its text block widget, so the
        // bitmap shows whatever text the widget holds when it is built.
        return builder.build(this.owner.owner.text);
    }
}
