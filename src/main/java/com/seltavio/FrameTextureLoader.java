/*
 * Supplies a frame's bitmap on demand, asking the renderer's resource loader for the stored file
 * name on each getBitmap call; Frame creates one for its cached texture.
 */
package com.seltavio;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture2.BitmapSource2;
import com.cmcm.theme.build.ThemeRenderer;

class FrameTextureLoader extends BitmapSource2 {
    final Frame owner;
    final ThemeRenderer context;
    final String fileName;

    FrameTextureLoader(Frame fra, ThemeRenderer context, String fileName) {
        this.owner = fra;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public Bitmap getBitmap() {
        return context.getResourceLoader().loadBitmap(fileName);
    }
}
