/*
 * Loads the owner's renderer from the theme cache directory on a background thread. It then
 * applies the theme's settings to the effect and its host, and tells the keyboard renderer whether
 * loading succeeded.
 */
package com.android.inputmethod.keyboard.glEffect.overlay;

import android.content.Context;

import com.android.inputmethod.keyboard.glEffect.GlKeyboardRenderer;
import com.cmcm.common.runtime.AppRuntime;
import com.cmcm.theme.build.ThemeRenderer2;
import com.a.a.a.resource.ThemeLoader;

import java.io.File;

class OverlayLoadTask implements Runnable {
    final OverlayEffect owner;
    final Context context;
    OverlayLoadTask(OverlayEffect owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        if (context == null) return;
        final ThemeRenderer2 tmp = owner.renderer;
        if (tmp == null) return;
        tmp.setProductId(1);
        File path = ThemeLoader.getThemeCacheDir(AppRuntime.get().getContext().getFilesDir(), context);
        tmp.load(context, path, false);
        GlKeyboardRenderer glKeyboardRenderer = owner.effect.getHost().getGlKeyboardRenderer();
        // Exceptions here are printed and swallowed, so the release check below still runs.
        try {
            if (tmp.isLoaded()) {
                if (!tmp.getEngine().getSettings().isBaseEffectEnabled()) {
                    owner.effect.disableBaseEffect();
                }
                if (tmp.getEngine().getSettings().isBackgroundEnabled()) {
                    owner.effect.getHost().enableThemeBackground();
                }
                glKeyboardRenderer.onThemeLoaded();
            } else {
                glKeyboardRenderer.onThemeLoadFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This takes the same lock as the synchronized scheduleRelease, so a release flagged
        // during loading is finished here. Calling it again while holding the lock is allowed
        // because Java monitors are reentrant.
        synchronized (owner) {
            if (owner.released) {
                owner.scheduleRelease();
            }
        }
    }
}
