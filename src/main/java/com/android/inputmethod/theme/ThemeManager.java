package com.android.inputmethod.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Holds the keyboard theme of this app. A theme whose effects load in the background (its 3D theme) is loading
 * until its renderer is ready; then the renderer calls {@link #refresh()}, and the listeners that waited are told.
 */
public class ThemeManager {
    private static ThemeManager instance;
    private final ArrayList<ThemeChangeListener> listeners = new ArrayList<ThemeChangeListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ThemeSettings current;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /** Reads this app's keyboard theme, unless it is read already. */
    public void init(Context context) {
        if (current == null) {
            current = new ThemeSettings(context.getApplicationContext());
        }
    }

    public ThemeSettings getCurrentTheme() {
        return current;
    }

    public boolean isThemeLoading() {
        return current != null && current.isLoading();
    }

    public void addThemeLoadListener(ThemeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeThemeLoadListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    /** The current theme's effects are ready; callable from any thread, the rest runs on the main thread. */
    public void refresh() {
        handler.post(new ThemeLoadedTask(this));
    }

    void onThemeLoaded() {
        if (current != null && current.getSurface() != null) {
            current.getSurface().onShow();
        }
        ArrayList<ThemeChangeListener> waiting = new ArrayList<ThemeChangeListener>(listeners);
        listeners.clear();
        for (ThemeChangeListener listener : waiting) {
            listener.playTypingAnimation();
        }
    }

    /** Releases the current theme and its effects; the next init reads it again. */
    public void release() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
