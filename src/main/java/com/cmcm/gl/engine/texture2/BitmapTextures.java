/*
 * Keeps one TextureHandle per Bitmap in a WeakHashMap. Each handle holds its bitmap only weakly,
 * so an entry can leave once its bitmap is collected. init() swaps in a fresh map, forgetting
 * every earlier handle.
 */
package com.cmcm.gl.engine.texture2;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

/** One texture per bitmap, for as long as the bitmap lives. */
public class BitmapTextures {
    private static WeakHashMap<Bitmap, TextureHandle> textures = new WeakHashMap<Bitmap, TextureHandle>();

    public static void init() {
        textures = new WeakHashMap<Bitmap, TextureHandle>();
    }

    public static TextureHandle toTexture(Bitmap bitmap) {
        TextureHandle texture = textures.get(bitmap);
        if (texture == null) {
            texture = new TextureHandle(bitmap);
            textures.put(bitmap, texture);
        }
        return texture;
    }

    /**
     * The same cached handle as toTexture, typed as EngineObject.
     */
    public static EngineObject fromBitmap(Bitmap bitmap) {
        return toTexture(bitmap);
    }
}
