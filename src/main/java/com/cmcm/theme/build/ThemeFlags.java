package com.cmcm.theme.build;

import java.util.Map;

/**
 * What a theme's root element asks of the keyboard: keep its base effect (baseEffect, on unless "false") and draw the
 * theme background (background, off unless "true").
 */
public class ThemeFlags {
    private final Map<String, String> attrs;

    ThemeFlags(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    private boolean flag(String name, boolean defaultValue) {
        String value = attrs != null ? attrs.get(name) : null;
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public boolean isBaseEffectEnabled() {
        return flag("baseEffect", true);
    }

    public boolean isBackgroundEnabled() {
        return flag("background", false);
    }
}
