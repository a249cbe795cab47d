/*
 * Turns GL framebuffer contents into Android bitmaps and starts cache builds for GL views.
 * captureBitmap reads pixels from the current GL context and converts them to bitmap row order and
 * channel layout. buildBitmapCache creates a drawing texture for a view and attaches a
 * CacheBuildCallback, which calls captureBitmap when a draw ends.
 */
package com.cmcm.gl.cache;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cmcm.gl.engine.texture2.GLResource;
import com.cmcm.gl.view.GLView;

import java.nio.IntBuffer;

public class ViewBitmapCache {
    public static Bitmap captureBitmap(int x, int y, int w, int h, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            IntBuffer intBuffer = IntBuffer.allocate(w * h);
            intBuffer.position(0);

            // Must run on a thread with a current GL context; GL returns rows starting from the
            // bottom, which the loop below reverses.
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
            int offset0 = 0;
            int offset1 = 0;
            int red = 0;
            int blue = 0;
            int pixel = 0;

            int bitmapBuffer[] = new int[w * h];
            intBuffer.get(bitmapBuffer);
            // Swap red/blue channels and flip rows vertically
            int max =  (int)Math.ceil(h / 2f);
            for (int j = 0; j < max; j++) {
                for (int i = 0; i < w; i++) {
                    offset0 = j * w + i;
                    offset1 = (h - j - 1) * w + i;
                    red = ((bitmapBuffer[offset0] & 0x000000FF) << 16);
                    blue = ((bitmapBuffer[offset0] & 0x00FF0000) >> 16);
                    pixel = ((bitmapBuffer[offset0] & 0xFF00FF00)| red | blue);

                    red = ((bitmapBuffer[offset1] & 0x000000FF) << 16);
                    blue = ((bitmapBuffer[offset1] & 0x00FF0000) >> 16);
                    bitmapBuffer[offset0] = ((bitmapBuffer[offset1] & 0xFF00FF00)| red | blue);
                    bitmapBuffer[offset1] = pixel;
                }
            }

            bitmap = Bitmap.createBitmap(bitmapBuffer, w, h, config);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    public static void buildBitmapCache(GLView view, GLView.OnBuildBitmapCacheListener listener) {
        GLResource resource = view.buildDrawingTexture();
        // The callback holds the resource so it can dispose it, and it is attached before
        // invalidateViewProperty so a draw that follows already reports to it.
        resource.setListener(new CacheBuildCallback(listener,resource));
        view.invalidateViewProperty();
    }
}
