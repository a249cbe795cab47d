package com.cmcm.core.config;

import com.cmcm.input.config.KeyboardConfig;

/**
 * Holds the config the hosting app gives the keyboard.
 */
public class KeyboardConfigManager {
    private static KeyboardConfig config;

    public static void setConfig(KeyboardConfig keyboardConfig) {
        config = keyboardConfig;
    }

    public static KeyboardConfig getConfig() {
        return config;
    }
}
