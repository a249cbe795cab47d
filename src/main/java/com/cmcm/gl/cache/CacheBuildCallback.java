/*
 * Relays draw events for one texture to a bitmap-cache listener: start is forwarded, the end of
 * the draw reads the drawn area into a bitmap, and the hardware-draw event releases the texture
 * and reports completion.
 */
package com.cmcm.gl.cache;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.render2.DrawListener;
import com.cmcm.gl.engine.texture2.GLResource;
import com.cmcm.gl.view.GLView;

final class CacheBuildCallback extends DrawListener {
    final GLView.OnBuildBitmapCacheListener listener;
    final GLResource texture;
    CacheBuildCallback(GLView.OnBuildBitmapCacheListener listener,GLResource texture) {
        this.listener=listener;
        this.texture=texture;
    }
    @Override
    public void onStart(int width, int height) {
        listener.onBuildBitmapStart();
    }

    @Override
    public void onEnd(int width, int height) {
        // Reads from the origin, so the bitmap covers the whole width by height area; it is null
        // if allocation ran out of memory.
        Bitmap bitmap = ViewBitmapCache.captureBitmap(0, 0, width, height, listener.getPreferredConfig());
        listener.onBuildBitmap(bitmap);
    }

    @Override
    public void onHardwareDraw(int width, int height) {
        texture.dispose();
        listener.onBuildBitmapEnd();
    }
}
