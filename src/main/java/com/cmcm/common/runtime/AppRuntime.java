package com.cmcm.common.runtime;

import com.cmcm.core.config.KeyboardConfigManager;
import com.cmcm.input.config.KeyboardConfig;

import android.content.Context;

import cmcm.com.keyboard.themeapk.base.R;

/**
 * The effects' handle on the hosting app, through its {@link KeyboardConfig}.
 */
public class AppRuntime {
    private static final AppRuntime instance = new AppRuntime();

    public static AppRuntime get() {
        return instance;
    }

    public Context getContext() {
        return KeyboardConfigManager.getConfig().getContext();
    }

    public void runInBackground(Runnable task) {
        KeyboardConfigManager.getConfig().runInBackground(task);
    }

    /**
     * Text size of a key label in pixels, scaled like the keys.
     */
    public float getBaseTextSize() {
        KeyboardConfig config = KeyboardConfigManager.getConfig();
        return config.getContext().getResources().getDimension(R.dimen.key_text_size) * config.getKeyScale();
    }
}
