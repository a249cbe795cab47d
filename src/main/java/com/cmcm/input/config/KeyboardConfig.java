/*
 * Contract the hosting app implements so the keyboard can reach its context, threads, display
 * scales, on/off settings and resources without depending on the host's own classes. It holds only
 * declarations: each method's behaviour lives in the implementing class. ThemeEnvironment gets the
 * active implementation through KeyboardConfigManager.getConfig() and uses only getContext from
 * it.
 */
package com.cmcm.input.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.inputmethod.InputMethodSubtype;

import java.io.File;

/**
 * What the app that hosts the keyboard tells it: context, threads, scales, switches, resources.
 */
public interface KeyboardConfig {
    /**
     * ThemeEnvironment.getContext returns exactly this value, so themes get the same context the
     * keyboard does.
     */
    Context getContext();

    void runInBackground(Runnable runnable);

    boolean isPreviewMode();

    boolean isKeyPreviewEnabled();

    float getWidthScale();

    boolean isVibrationEnabled();

    float getKeyScale();

    Handler getHandler(int which);

    void onBitmapCreated(Bitmap bitmap);

    boolean isFullScreenMode();

    boolean isNightModeEnabled();

    float getHeightScale();

    float getFontScale(float size);

    int getBottomPadding();

    int getThemeIndex();

    int getKeyboardMode();

    String getLabel(int code);

    int getScaledHeight();

    boolean isFeatureEnabled(int feature);

    boolean isDebugEnabled();

    float getDimAmount();

    String getPackageName();

    boolean isSoundEnabled();

    void logEvent(String event);

    void release();

    void reportStats(boolean now, String event, String... keyValues);

    /**
     * The keyboard XML of one {@code <Element>} of a keyboard layout set, read from its attributes.
     */
    int getElementKeyboardResId(Resources res, TypedArray elementAttrs, Context context, int elementId);

    /**
     * ThemeEnvironment.readFile does not delegate here; it reads theme files itself with java.nio,
     * so changing this method does not change it.
     */
    String readFile(File file);

    InputMethodSubtype getInputMethodSubtype(String locale, String layout);

    Drawable tintDrawable(Drawable drawable, ColorStateList tint);
}
