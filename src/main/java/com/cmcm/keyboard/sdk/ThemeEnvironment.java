package com.cmcm.keyboard.sdk;

import android.content.Context;

import com.cmcm.core.config.KeyboardConfigManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The themes' handle on the hosting app: its context, and reading a theme's files.
 */
public class ThemeEnvironment {
    private static final ThemeEnvironment instance = new ThemeEnvironment();

    public static ThemeEnvironment get() {
        return instance;
    }

    public Context getContext() {
        return KeyboardConfigManager.getConfig().getContext();
    }

    /**
     * The file's text (UTF-8), or null if it cannot be read.
     */
    public String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
