/*
 * Decodes the named theme file into a new Bitmap on each getBitmap call, reading it through the
 * owning ThemeSettings. Returns null when the file cannot be opened, read or decoded.
 */
package com.android.inputmethod.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmcm.gl.engine.texture2.BitmapSource2;

import java.io.IOException;
import java.io.InputStream;

class ThemeTextureSource extends BitmapSource2 {
    final ThemeSettings owner;
    final String name;

    ThemeTextureSource(ThemeSettings owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Bitmap getBitmap() {
        try (InputStream in = owner.open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
