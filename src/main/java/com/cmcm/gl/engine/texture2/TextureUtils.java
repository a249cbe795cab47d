/*
 * Static helpers that create, fill, update and delete OpenGL ES 2.0 2D textures and report
 * allocations and releases, with id, width and height, to TextureManager. The createTexture
 * overloads all narrow to allocateTexture, which reserves empty storage. loadBitmapInto chooses
 * between a first upload, an in-place sub-image update and a release-then-reupload, depending on
 * the target's id and size. GL calls are bracketed by ShaderUtils.checkGlErrorSimple, and each
 * path unbinds the 2D target when done. GL work needs a current context, and releaseTexture
 * explicitly checks for the render thread.
 */
package com.cmcm.gl.engine.texture2;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.scene.Texture;
import com.cmcm.gl.engine.shader.util.ShaderUtils;
import com.cmcm.gl.engine.texture.TextureManager;

public class TextureUtils {

    /**
     * Defaults to RGBA with no mipmaps; the next overload passes bilinear=true, so both filters
     * become GL_LINEAR.
     */
    public static int createTexture(int width, int height) {
        return createTexture(width, height, GLES20.GL_RGBA, false);
    }

    public static int createTexture(int width, int height, int format, boolean mipmap) {
        return createTextureWithFilter(width, height, format, mipmap, true);
    }

    public static int createTextureWithFilter(int width, int height, int format, boolean mipmap, boolean bilinear) {
        return allocateTexture(width, height, format, mipmap, bilinear);
    }

    /**
     * Generates a new texture name, uploads the bitmap as level 0, applies the Texture's filter
     * and wrap settings and registers the id with TextureManager; the caller stores the returned
     * id.
     */
    private static int uploadBitmap(Bitmap bitmap, Texture texture) {
        int[] ids = new int[1];
        ShaderUtils.checkGlErrorSimple("TextureManager");
        GLES20.glGenTextures(1, ids, 0);
        int textureId = ids[0];
        ShaderUtils.checkGlErrorSimple("TextureManager");
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        try {
            // An RGB_565 bitmap with odd width is sent straight to the fallback by throwing, e.g.
            // a 101-pixel-wide 565 bitmap is converted to ARGB_8888 first.
            if (bitmap.getConfig() == Config.RGB_565 && bitmap.getWidth() % 2 == 1) {
                throw new RuntimeException("opengl not support odd textures");
            }
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            ShaderUtils.checkGlErrorSimple("TextureManager");
        } catch (Exception e) {
            // Fallback: redraw the bitmap into a same-size ARGB_8888 copy and upload that; the
            // copy can be recycled at once because texImage2D has already copied its pixels.
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap1);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap1, 0);
            bitmap1.recycle();
            ShaderUtils.checkGlErrorSimple("TextureManager");
        }
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, texture.getMinFilter());
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, texture.getMagFilter());
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, texture.getWrapS());
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, texture.getWrapT());
        if (texture.isReady()) {
            GLES20.glGenerateMipmap(GL10.GL_TEXTURE_2D);
        }
        // Unbind so later GL calls cannot change this texture by accident.
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        TextureManager.onElementCreated(textureId, bitmap.getWidth(), bitmap.getHeight());
        return textureId;
    }

    public static void clearCache() {
        TextureManager.recycleAll();
    }

    public static void deleteTexture(int textureId) {
        ShaderUtils.checkGlErrorSimple("TextureManager");
        // Only the GL name is deleted; TextureManager bookkeeping is left to the caller, as
        // releaseTexture does before calling this.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        ShaderUtils.checkGlErrorSimple("TextureManager");
    }

    private static final TextureHelper helper = new TextureHelper();

    /**
     * Writes the new id and size into the caller's Texture; pixel contents stay undefined until
     * something is uploaded.
     */
    public static void createTextureFor(int width, int height, Texture result) {
        int texture = createTexture(width, height);
        result.setId(texture);
        result.setSize(width, height);
    }

    /**
     * Overwrites the region starting at (xoffset, yoffset) of an existing texture; the bitmap must
     * fit inside the texture's allocated size.
     */
    public static void updateTexture(int texture, Bitmap bitmap, int xoffset, int yoffset) {
        ShaderUtils.checkGlErrorSimple("TextureManager");
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        try {
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, xoffset, yoffset, bitmap);
            ShaderUtils.checkGlErrorSimple("TextureManager");
        } catch (Exception ex) {
            // Queried before the retry so the error log can say whether the id still names a
            // texture.
            boolean isTexture = GLES20.glIsTexture(texture);
            // Same ARGB_8888 conversion fallback as in uploadBitmap, here for a sub-image update.
            Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(bitmap, 0, 0, null);
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, xoffset, yoffset, bmp);
            bmp.recycle();
            if (bitmap != null) {
                ShaderUtils.checkGlErrorSimple("TextureManager isValid:" + isTexture + "Bitmap format :" + (bitmap.getConfig() != null ? bitmap.getConfig().toString() : "null") + "   width:" + bitmap.getWidth() + "   height:" + bitmap.getHeight());
            } else {
                ShaderUtils.checkGlErrorSimple("TextureManager isValid:" + isTexture + "Bitmap is null");
            }
        }
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    public static void releaseTexture(Texture texture) {
        // Off the render thread nothing is deleted; the manager is only notified of the error.
        if (FrameClock.isRenderThread()) {
            // Id 0 means nothing is allocated, so a repeated release does nothing; afterwards id
            // and size read as 0.
            if (texture.getId() != 0) {
                TextureManager.onElementReleased(texture.getId(), texture.getWidth(), texture.getHeight());
                deleteTexture(texture.getId());
                texture.setId(0);
                texture.setSize(0, 0);
            }
        } else {
            TextureManager.onErrorOccurred();
        }
    }

    public static void loadBitmap(Texture target, Bitmap bitmap) {
        loadBitmapInto(target, bitmap, false);
    }


    /**
     * A recycled bitmap makes the call a no-op. With no id the bitmap is uploaded fresh. With
     * equal width and height it is updated in place and the id is kept. Otherwise the old texture
     * is released and a new one uploaded, so the id changes, e.g. a 256x256 texture given a
     * 256x128 bitmap. With recycle=true the bitmap is freed afterwards, even when target is null.
     */
    public static void loadBitmapInto(final Texture target, final Bitmap bitmap, final boolean recycle) {
        if (!bitmap.isRecycled()) {

            if (target != null) {
                if (target.getId() == 0) {
                    target.setId(uploadBitmap(bitmap, target));
                    target.setSize(bitmap.getWidth(), bitmap.getHeight());
                } else if (target.getWidth() == bitmap.getWidth() && target.getHeight() == bitmap.getHeight()) {
                    updateTexture(target.getId(), bitmap, 0, 0);
                } else {
                    if (target.getId() != 0)
                        releaseTexture(target);
                    target.setId(uploadBitmap(bitmap, target));
                    target.setSize(bitmap.getWidth(), bitmap.getHeight());
                }

                target.setSize(bitmap.getWidth(), bitmap.getHeight());
            }

            if (recycle) {
                bitmap.recycle();
            }
        }
    }


    /**
     * Reserves storage with no pixels. With mipmap the min filter is GL_LINEAR_MIPMAP_LINEAR and
     * bilinear is ignored; otherwise bilinear picks LINEAR or NEAREST for both filters. Wrap is
     * clamp-to-edge in both branches.
     */
    public static int allocateTexture(int w, int h, int format, boolean mipmap, boolean bilinear) {
        ShaderUtils.checkGlErrorSimple("TextureManager");
        int[] mTextureIDs = new int[1];
        GLES20.glGenTextures(1, mTextureIDs, 0);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        int id = mTextureIDs[0];
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, id);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        if (mipmap) {
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            ShaderUtils.checkGlErrorSimple("TextureManager");
        } else {
            int param = bilinear ? GL10.GL_LINEAR : GL10.GL_NEAREST;
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, param);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, param);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            ShaderUtils.checkGlErrorSimple("TextureManager");
        }

        // format is used as both internal and pixel format, which ES 2.0 requires to match; with
        // unsigned bytes, a 512x512 RGBA texture takes 4 bytes per pixel.
        GLES20.glTexImage2D(GL10.GL_TEXTURE_2D, 0, format, w, h, 0, format, GL10.GL_UNSIGNED_BYTE, null);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        ShaderUtils.checkGlErrorSimple("TextureManager");
        // Registered with TextureManager here, so any texture made by these helpers should later
        // go through releaseTexture to be unregistered.
        TextureManager.onElementCreated(id, w, h);
        return id;
    }
}
