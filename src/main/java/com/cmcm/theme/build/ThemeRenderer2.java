/*
 * Wraps one ThemeHost through its lifecycle: load parses the theme from a directory, wires
 * resources and sounds, and stores the host only once parsing succeeds. render, onSizeChanged and
 * the pause, resume and release calls all act on that host and do nothing while none is stored.
 * onSizeChanged writes the new size into shared static screen and viewport fields before redrawing
 * the main scene and overlay at that size.
 */
package com.cmcm.theme.build;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewConfiguration;

import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.a.a.a.resource.ThemeLoader;
import com.a.a.a.resource.ViewportData;
import com.a.a.a.resource.ViewportState;
import com.elbelix.script.effects.ProductInfo;
import com.elbelix.engine.core.widget.BitmapCache;

import java.io.File;
import java.util.HashMap;

/**
 * Loads a theme and renders its main scene and overlay.
 */
public final class ThemeRenderer2 {
    /**
     * Null until a load succeeds and again after release; isLoaded reports exactly this.
     */
    private ThemeHost engine;

    public ThemeHost getEngine() {
        return this.engine;
    }

    public void setProductId(int productId) {
        ProductInfo.setProductId(productId);
    }

    public void resize(int width, int height) {
        if (engine != null && engine.getOverlay() != null) {
            engine.getOverlay().drawIcon(width, height, 0.0f, 0.0f, null);
        }
    }

    public void applyScale(int width, int height, float scale) {
        if (engine != null && engine.getMainScene() != null) {
            engine.getMainScene().drawWallpaper(width, height, scale, null);
        }
    }

    @SuppressWarnings("unchecked")
    public void load(final Context context, final File basePath, final boolean useBackHalf) {
        final ThemeImageSource source = new ThemeImageSource(this);
        source.setContext(context);
        ViewportState.tolerance = ViewConfiguration.get(context).getScaledTouchSlop();
        final ThemeHost engine = new ThemeHost(context, source);
        engine.getEngine().getResourceLoader().setBasePath(basePath.getAbsolutePath());
        SparseArray<Object> resources;
        if (useBackHalf) {
            resources = ThemeLoader.parseThemeDir(basePath, engine);
        } else {
            resources = ThemeLoader.loadTheme(context, basePath, engine);
        }
        if (resources != null) {
            source.setResources(resources);
            // Entry 2 of the parsed resources holds the map shared by the host and the sound
            // manager.
            final HashMap resourceMap = (HashMap) resources.get(2);
            engine.setResourceMap(resourceMap);
            engine.load(false);
            engine.getEngine().getSoundManager().initSounds(resourceMap);
            this.engine = engine;
        }
    }

    public void render(final RenderContext canvas) {
        if (engine != null) {
            // Each frame is bracketed by BitmapCache.recalculateTotalSize and trimCache, and the
            // overlay is drawn after the main scene.
            BitmapCache.recalculateTotalSize();
            if (engine.getMainScene() != null) {
                engine.getMainScene().drawAll(canvas);
            }
            if (engine.getOverlay() != null) {
                engine.getOverlay().drawAll(canvas);
            }
            BitmapCache.trimCache();
        }
    }

    public void onSizeChanged(final int width, final int height, final float f) {
        // The static viewport and canvas sizes are updated before applyScale and resize run; the
        // right and bottom edges equal the width and height.
        ViewportData.cellWidth = width;
        ViewportData.cellHeight = height;
        ScreenUtil.canvasRight = ScreenUtil.canvasWidth = width;
        ScreenUtil.canvasBottom = ScreenUtil.canvasHeight = height;
        applyScale(width, height, f);
        resize(width, height);
        if (engine != null) {
            engine.updateFrame();
        }
    }

    public boolean isLoaded() {
        return this.engine != null;
    }

    public void onPause() {
        if (this.engine != null) {
            this.engine.pause();
        }
    }

    public void onResume() {
        if (this.engine != null) {
            this.engine.resume();
        }
    }

    public void release() {
        if (this.engine != null) {
            this.engine.destroy();
            // Clearing the field makes later calls no-ops and isLoaded false.
            this.engine = null;
        }
    }
}
