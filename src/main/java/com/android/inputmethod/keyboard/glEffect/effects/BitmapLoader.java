/*
 * Supplies bitmaps to a physics scene by opening the named file through the owning effect's theme
 * and decoding it, closing the stream whether or not decoding succeeded.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmcm.gl.engine.c3dengine.physics.PhysicsScene;

import java.io.InputStream;

class BitmapLoader extends PhysicsScene {
    final ShaderQuadEffect owner;

    BitmapLoader(ShaderQuadEffect effect) {
        super();
        owner = effect;
    }

    @Override
    public Bitmap loadBitmap(String name) {
        Bitmap bmp = null;
        InputStream in = null;
        try {
            in = owner.getManager().getTheme().open(name);
            bmp = BitmapFactory.decodeStream(in);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Null when the file cannot be opened or decoded; the error is only printed.
        return bmp;
    }
}
