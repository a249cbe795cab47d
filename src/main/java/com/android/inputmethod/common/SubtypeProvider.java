package com.android.inputmethod.common;

import android.view.inputmethod.InputMethodSubtype;

import com.cmcm.core.config.KeyboardConfigManager;

public class SubtypeProvider {

    /**
     * The subtype the keyboard config gives for the default locale and layout.
     */
    public static InputMethodSubtype getCurrentSubtype() {
        return KeyboardConfigManager.getConfig().getInputMethodSubtype(null, null);
    }
}
