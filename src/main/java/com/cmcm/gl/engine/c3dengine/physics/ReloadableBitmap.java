/*
 * Supplies the bitmap it was built with, and once that bitmap has been recycled asks the owning
 * scene to load the path again; the reloaded bitmap is not kept, so each later call loads it anew.
 */
package com.cmcm.gl.engine.c3dengine.physics;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.texture2.BitmapSource2;

class ReloadableBitmap extends BitmapSource2 {

    final PhysicsScene owner;
    final Bitmap bitmap;
    final String path;

    ReloadableBitmap(PhysicsScene owner, Bitmap bitmap, String path) {
        super();
        this.owner = owner;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public Bitmap getBitmap() {
        if (bitmap.isRecycled()) {
            return owner.loadBitmap(path);
        }
        return bitmap;
    }

}
