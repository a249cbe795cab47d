package com.cmcm.theme.build;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.a.a.a.resource.ThemeLoader;

/**
 * Supplies bitmaps and strings to the renderer from a resource array and Context set later. Until
 * setResources is called, and again after release, both lookups return null.
 */
class ThemeImageSource implements ResourceProvider {
    private Context context;
    private SparseArray<Object> resources;
    final ThemeRenderer2 owner;

    ThemeImageSource(ThemeRenderer2 renderer) {
        this.owner = renderer;
    }

    @Override
    public Bitmap loadBitmap(String section, String key) {
        // Bitmaps are loaded at extra-high density (320 dpi) whatever the device's actual density.
        return this.resources != null ? ThemeLoader.loadBitmapByKey(this.context, section, key, DisplayMetrics.DENSITY_XHIGH, this.resources) : null;
    }

    @Override
    public String getBasePath() {
        // Falls back to "default" when no Context has been set.
        return context != null ? this.context.getPackageName() : "default";
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setResources(SparseArray<Object> resources) {
        this.resources = resources;
    }

    @Override
    public String resolveString(String section, String key) {
        return this.resources != null ? ThemeLoader.getIconItem(section, key, this.resources) : null;
    }

    @Override
    public void release() {
        this.context = null;
        this.resources = null;
    }
}
