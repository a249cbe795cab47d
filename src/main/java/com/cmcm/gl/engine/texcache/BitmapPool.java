package com.cmcm.gl.engine.texcache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reuses the bitmaps that text is drawn into before upload: one per size, for the few sizes used last.
 * A bitmap obtained here stays the pool's; its content is only valid until the next obtain of that size.
 */
class BitmapPool {
    private static final int MAX_SIZES = 8;

    private final LinkedHashMap<Long, Bitmap> bitmaps = new LinkedHashMap<Long, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Bitmap> eldest) {
            if (size() > MAX_SIZES) {
                eldest.getValue().recycle();
                return true;
            }
            return false;
        }
    };

    public Bitmap obtain(int width, int height) {
        Long key = ((long) width << 32) | height;
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmaps.put(key, bitmap);
        }
        return bitmap;
    }
}
