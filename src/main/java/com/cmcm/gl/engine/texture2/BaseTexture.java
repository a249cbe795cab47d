package com.cmcm.gl.engine.texture2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.scene.Texture;

import java.util.ArrayList;

/**
 * A texture the engine makes itself. Its GL texture is created by load() when it has none: at first use, and
 * again after the EGL context was lost (which sets the id of every texture back to 0). Textures that are not
 * reusable are released when a frame did not use them; the others live until they are garbage.
 */
public abstract class BaseTexture implements EngineObject {
    private static final String[] KINDS = {"shape", "text", "atlas", "bitmap"};
    private static final ArrayList<BaseTexture> held = new ArrayList<BaseTexture>();
    private static final int[] uploads = new int[KINDS.length];
    private static int frame;

    protected Texture textureHandle;
    private final int kind;
    private int width;
    private int height;
    private int lastUsedFrame;
    private boolean isHeld;

    /** kind: 0 shape, 1 text, 2 atlas, 3 bitmap. */
    public BaseTexture(int kind) {
        this.kind = kind;
        textureHandle = new Texture(0, true);
    }

    public static void init() {
        held.clear();
        java.util.Arrays.fill(uploads, 0);
        frame = 0;
    }

    /** Puts the GL state uploads expect in place: they bind on texture unit 0. */
    public static void prepare() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** Runs at the start of a frame: frees the textures that are not reusable and the last frame did not use. */
    public static void releaseAll() {
        for (int i = held.size() - 1; i >= 0; i--) {
            BaseTexture t = held.get(i);
            if (t.lastUsedFrame < frame || t.getTextureId() == 0) {
                if (t.getTextureId() != 0) {
                    TextureUtils.releaseTexture(t.textureHandle);
                }
                t.isHeld = false;
                held.remove(i);
            }
        }
        frame++;
    }

    public static String dumpStats() {
        StringBuilder sb = new StringBuilder("  uploads");
        for (int i = 0; i < KINDS.length; i++) {
            sb.append("  ").append(KINDS[i]).append(':').append(uploads[i]);
        }
        return sb.append("  held:").append(held.size()).append(" \n").toString();
    }

    @Override
    public void update() {
        lastUsedFrame = frame;
    }

    @Override
    public void load() {
        if (getTextureId() == 0) {
            generateTexture();
            if (getTextureId() != 0) {
                uploads[kind]++;
            }
        }
    }

    @Override
    public void finish() {
        if (!isReusable() && !isHeld && getTextureId() != 0) {
            isHeld = true;
            lastUsedFrame = frame;
            held.add(this);
        }
    }

    /** Drawing with a texture that was not loaded yet loads it first. */
    @Override
    public void onEvent(Renderable item) {
        load();
    }

    /** Creates the GL texture; by default it uploads getBitmap(). */
    public void generateTexture() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            TextureUtils.loadBitmapInto(textureHandle, bitmap, true);
        }
    }

    /** The pixels of this texture: createBitmap(), made ready by prepareBitmap(). */
    public Bitmap getBitmap() {
        Bitmap bitmap = createBitmap();
        if (bitmap != null) {
            prepareBitmap(bitmap);
        }
        return bitmap;
    }

    /** A bitmap of the texture's size, blank; subclasses draw their content. */
    public Bitmap createBitmap() {
        return width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
    }

    /** The texture takes the size of the bitmap it is about to upload. */
    public void prepareBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    /** False when the texture is only for the frames that use it, and is freed when one does not. */
    public boolean isReusable() {
        return true;
    }

    public Texture getTexture() {
        return textureHandle;
    }

    public Texture getTextureState() {
        return textureHandle;
    }

    @Override
    public int getTextureId() {
        return textureHandle.getId();
    }

    public void setId(int id) {
        textureHandle.setId(id);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWrapS(int wrap) {
        textureHandle.setWrapS(wrap);
    }

    public void setWrapT(int wrap) {
        textureHandle.setWrapT(wrap);
    }
}
