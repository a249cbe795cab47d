/*
 * Posted by ThemeManager.refresh to the main looper; runs onThemeLoaded there.
 */
package com.android.inputmethod.theme;

class ThemeLoadedTask implements Runnable {
    final ThemeManager owner;

    ThemeLoadedTask(ThemeManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onThemeLoaded();
    }
}
