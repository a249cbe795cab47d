/*
 * Drives a BitmapTexture through frames shaped like the renderer's and checks that its bitmap
 * source is asked for a bitmap only when a GL upload is needed. The first frame uploads the bitmap
 * and assigns a non-zero id. A second frame keeps that id without asking for a new bitmap.
 * Resetting the EGL context clears the id, so the next frame uploads again.
 */
package com.cmcm.gl.engine.texture2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.render.RenderFrame;
import com.cmcm.gl.engine.texture.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapTextureTest {

    /** One frame as the renderer runs it: the prepare pass hands the texture on, then it is loaded. */
    private static void frameUsing(EngineObject texture) {
        RenderFrame.endRender();
        RenderFrame.acquire();
        RenderFrame.addObject(texture);
        RenderFrame.pop();
        RenderFrame.releaseRecycled();
    }

    @Test
    public void uploadsItsBitmapOnceAndAgainAfterTheEglContextIsLost() {
        RenderFrame.resetStack();
        BaseTexture.init();
        // A one-element array lets the anonymous source count its calls.
        final int[] made = {0};
        BitmapTexture texture = new BitmapTexture(new BitmapSource2() {
            @Override
            public Bitmap getBitmap() {
                made[0]++;
                return Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
            }
        });

        frameUsing(texture);
        int id = texture.getTextureId();
        assertNotEquals(0, id);
        assertEquals(8, texture.getWidth());
        frameUsing(texture);
        assertEquals(id, texture.getTextureId());
        // The second frame reused the uploaded texture, so getBitmap ran only once.
        assertEquals(1, made[0]);

        TextureManager.resetEglContext();
        // After the context is lost, the texture has no id until a frame uploads it again.
        assertEquals(0, texture.getTextureId());
        frameUsing(texture);
        assertNotEquals(0, texture.getTextureId());
        assertEquals(2, made[0]);
    }
}
