package com.android.inputmethod.keyboard.utils;

import android.content.res.Resources;

import com.cmcm.core.config.KeyboardConfigManager;

import cmcm.com.keyboard.themeapk.base.R;

public class ResourceUtils {

    /**
     * The screen width, scaled by the keyboard config.
     */
    public static int getDefaultKeyboardWidth(Resources res) {
        return Math.round(res.getDisplayMetrics().widthPixels * KeyboardConfigManager.getConfig().getWidthScale());
    }

    /**
     * The default keyboard height of the resources, scaled by the keyboard config.
     */
    public static int getDefaultKeyboardHeight(Resources res) {
        return Math.round(res.getDimension(R.dimen.config_default_keyboard_height)
                * KeyboardConfigManager.getConfig().getHeightScale());
    }
}
