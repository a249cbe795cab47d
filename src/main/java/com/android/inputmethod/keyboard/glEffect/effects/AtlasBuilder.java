/*
 * Builds one texture atlas bitmap from the theme images listed in the holder's region map.
 * getBitmap makes two passes over the same regions: the first decodes each image, summing widths
 * and keeping the tallest height, and the second draws the images left to right into one ARGB_8888
 * bitmap, records each region's bounds and frees its image. The filled region map then goes to the
 * holder's region source.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.cmcm.gl.engine.c3dengine.particle.TextureRegion;
import com.cmcm.gl.engine.texture2.BitmapSource2;

import java.io.InputStream;
import java.util.HashMap;

class AtlasBuilder extends BitmapSource2 {
    final AtlasHolder holder;
    final AtlasEffect owner;

    AtlasBuilder(AtlasHolder atlasHolder, AtlasEffect atlasEffect) {
        super();
        holder = atlasHolder;
        owner = atlasEffect;
    }
    @Override public Bitmap getBitmap() {
        Bitmap atlas = null;
        HashMap<String, TextureRegion> assets = holder.textures.getRegions();
        int atlasWidth = 0;
        int atlasHeight = 0;
        for(TextureRegion asset : assets.values()) {
            InputStream in = null;
            try {
                in = holder.owner.theme.open(asset.path);
                asset.bitmap = BitmapFactory.decodeStream(in);
                atlasWidth += asset.bitmap.getWidth();
                atlasHeight = Math.max(atlasHeight, asset.bitmap.getHeight());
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
        }
        // If no image decoded, no atlas is made and null is returned.
        if (atlasWidth != 0 && atlasHeight != 0) {
            atlas = Bitmap.createBitmap(atlasWidth, atlasHeight, Bitmap.Config.ARGB_8888);
            Canvas scene = new Canvas(atlas);
            int bigWidth = 0;
            // Lay the regions out side by side in one row
            for(TextureRegion asset : assets.values()) {
                if(asset.bitmap!=null) {
                    scene.drawBitmap(asset.bitmap, bigWidth, 0.0F, null);
                    // Example: images 32x16 then 64x48 in iteration order give a 96x48 atlas, and
                    // the second region gets x offset 32.
                    asset.setBounds(asset.bitmap.getWidth(), asset.bitmap.getHeight(), bigWidth, 0, atlasWidth, atlasHeight);
                    bigWidth += asset.bitmap.getWidth();
                    asset.bitmap.recycle();
                    asset.bitmap = null;
                }
            }
            holder.quad.setRegions(holder.textures);
        }
        return atlas;
    }
}
