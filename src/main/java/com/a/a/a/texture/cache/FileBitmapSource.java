/*
 * Decodes an image file, named by its path string, through BitmapDecoder.decodeFile, limited to
 * the screen size and using the config passed to decode.
 */
package com.a.a.a.texture.cache;

import android.graphics.Bitmap;

import com.elbelix.script.effects.ScreenUtil;

import java.io.File;

public class FileBitmapSource extends BitmapSource<String> {
    private Bitmap.Config preferredConfig;

    public FileBitmapSource(String source) {
        super(source);
        preferredConfig = Bitmap.Config.ARGB_8888;
    }

    @Override
    public Bitmap decode(Bitmap.Config preferredConfig) {
        return BitmapDecoder.decodeFile(new File(getSource()), ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), preferredConfig);
    }
}
