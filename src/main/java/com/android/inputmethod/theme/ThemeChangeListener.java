package com.android.inputmethod.theme;

/**
 * Told by {@link ThemeManager} when the current theme has finished loading.
 */
public interface ThemeChangeListener {
    void playTypingAnimation();
}
