/*
 * Keeps one boolean in the app context's default SharedPreferences; PolicyState reads it as
 * whether the policy was accepted.
 */
package cmcm.com.keyboard.themeapk.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cmcm.com.keyboard.themeapk.base.KeyboardThemeActivity;

/**
 * The user's answer to the consent overlay, kept in the app's default preferences.
 */
public class ThemeSettings {
    private static final String PREF_THEME_ENABLED = "pref_theme_enabled";

    public static void setThemeEnabled(boolean enabled) {
        // apply writes to disk in the background, but isThemeEnabled sees the new value at once.
        prefs().edit().putBoolean(PREF_THEME_ENABLED, enabled).apply();
    }

    public static boolean isThemeEnabled() {
        // Reads false until some answer has been stored.
        return prefs().getBoolean(PREF_THEME_ENABLED, false);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(KeyboardThemeActivity.getAppContext());
    }
}
