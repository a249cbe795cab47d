/*
 * Finds theme files in one of two modes chosen by setQuality. Live mode, used for theme versions
 * above 1, reads files under basePath. Otherwise names are looked up in the resource map as
 * ThemeDrawable entries, and bitmaps are requested from the ResourceProvider. ThemeRenderer sets
 * the quality while loading a theme.
 */
package com.cmcm.theme.build;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.a.a.a.resource.BitmapLoader;
import com.a.a.a.resource.ThemeDrawable;
import com.cmcm.gl.engine.c3dengine.FrameClock;

import java.io.InputStream;
import java.util.HashMap;

public class ResourceLoader {

    private String basePath;
    private boolean live = false;
    private HashMap<String, Object> resourceMap;
    private ResourceProvider provider;

    public ResourceLoader(ResourceProvider provider) {
        this.provider = provider;
    }

    private String queryProvider(String category, String key) {
        String value = null;
        if (provider != null) {
            value = provider.resolveString(category, key);
        }
        return value;
    }

    /**
     * Afterwards getProvider returns null, so ThemeRenderer.getThemeId reports default.
     */
    public void release() {
        if (resourceMap != null) {
            resourceMap = null;
        }

        if (provider != null) {
            provider.release();
            provider = null;
        }
    }

    /**
     * Live is never set back to false, so a later call with 1 leaves live mode on.
     */
    public void setQuality(int version) {
        if (version > 1) live = true;
    }

    public void setBasePath(String path) {
        // For example, root becomes root/theme/, and in live mode openStream("a.png") then opens
        // root/theme/a.png.
        basePath = path + "/theme/";
    }

    public void setResourceMap(HashMap<String, Object> map) {
        this.resourceMap = map;
    }

    public ResourceProvider getProvider() {
        return provider;
    }

    public String getLiveImage(String key) {
        return queryProvider("live_images", key);
    }

    public InputStream openStream(String name) {
        InputStream stream = null;
        if (live) {
            stream = BitmapLoader.openFileStream(basePath + name);
        } else if (!TextUtils.isEmpty(name) && resourceMap != null) {
            stream = BitmapLoader.openFileStream(((ThemeDrawable) resourceMap.get(name)).getPath());
        }
        return stream;
    }

    public String readText(String name) {
        String content = null;
        if (live) {
            content = BitmapLoader.readTextFile(basePath + name);
        } else {
            content = BitmapLoader.readTextFile(((ThemeDrawable) resourceMap.get(name)).getPath());
        }
        return content;
    }

    public String resolvePath(String name) {
        return live ? basePath + name : ((ThemeDrawable) resourceMap.get(name)).getPath();
    }

    public Bitmap loadBitmap(String name) {
        Bitmap bitmap = null;
        if (live) {
            // Live bitmaps are decoded from file at extra-extra-high density. Otherwise they come
            // from the provider's 3d_model category, or are null when there is no provider.
            bitmap = BitmapLoader.loadBitmap(FrameClock.getContext(), basePath + name, DisplayMetrics.DENSITY_XXHIGH);
        } else {
            if (provider != null) bitmap = provider.loadBitmap("3d_model", name);
        }
        return bitmap;
    }
}
