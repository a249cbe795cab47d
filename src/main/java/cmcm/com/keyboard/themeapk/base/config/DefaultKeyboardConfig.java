/*
 * Supplies a fixed KeyboardConfig for drawing a keyboard in preview mode. Most settings are
 * constants that turn off vibration, sound, night mode, full screen and features, and the logging
 * and stats calls do nothing. The only mutable state is scale: setScale changes it, and it is
 * returned for width, height and key scale and used for the scaled height. Background work goes to
 * AsyncTask, every handler request gets the one static Handler, and the input subtype is always an
 * en_US keyboard subtype built according to the Android API level.
 */
package cmcm.com.keyboard.themeapk.base.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodSubtype;
import android.view.inputmethod.InputMethodSubtype.InputMethodSubtypeBuilder;

import com.cmcm.input.config.KeyboardConfig;

import cmcm.com.keyboard.themeapk.base.R;
import cmcm.com.keyboard.themeapk.base.ResDrawable;
import cmcm.com.keyboard.themeapk.base.ResString;

import java.io.File;
import java.lang.reflect.Field;

public class DefaultKeyboardConfig implements KeyboardConfig {
    /**
     * Created during class initialisation, so it binds to the looper of the thread that first
     * loads the class; getHandler returns it whatever the which value is.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Stays 1.0 until setScale is called; getWidthScale, getKeyScale, getHeightScale and
     * getScaledHeight all read it.
     */
    private float scale = 1.0f;
    private Context appContext = null;

    public DefaultKeyboardConfig(Context context) {
        // Keeping the application context instead of the one passed in stops this config from
        // holding on to an activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return this.appContext;
    }

    @Override
    public void runInBackground(Runnable runnable) {
        // Static AsyncTask.execute uses the default serial executor, so runnables queued here run
        // one after another.
        AsyncTask.execute(runnable);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean isPreviewMode() {
        return true;
    }

    @Override
    public boolean isKeyPreviewEnabled() {
        return true;
    }

    @Override
    public float getWidthScale() {
        return this.scale;
    }

    @Override
    public boolean isVibrationEnabled() {
        return false;
    }

    @Override
    public float getKeyScale() {
        return this.scale;
    }

    @Override
    public Handler getHandler(int which) {
        return mainHandler;
    }

    @Override
    public void onBitmapCreated(final Bitmap bitmap) {
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }

    @Override
    public boolean isNightModeEnabled() {
        return false;
    }

    @Override
    public float getHeightScale() {
        return this.scale;
    }

    @Override
    public float getFontScale(float size) {
        return 1.0f;
    }

    @Override
    public int getBottomPadding() {
        return 0;
    }

    @Override
    public int getThemeIndex() {
        return 0;
    }

    @Override
    public int getKeyboardMode() {
        return 0;
    }

    @Override
    public String getLabel(int code) {
        return null;
    }

    @Override
    public int getScaledHeight() {
        // The cast truncates toward zero: scale 1.5 gives 129, and scale 1.33 gives 114 (from
        // 114.38).
        return (int) (this.scale * 86.0f);
    }

    @Override
    public boolean isFeatureEnabled(int feature) {
        return false;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public String getPackageName() {
        return this.appContext.getPackageName();
    }

    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public void logEvent(String event) {
    }

    @Override
    public void release() {
    }

    @Override
    public void reportStats(boolean now, String event, String... keyValues) {
    }

    @Override
    public int getElementKeyboardResId(Resources res, TypedArray elementAttrs, Context context, int elementId) {
        // Reads the element's keyboard resource id from the styleable attributes and returns 0
        // when the attribute is absent; res, context and elementId are not used.
        return elementAttrs.getResourceId(R.styleable.KeyboardLayoutSet_Element_elementKeyboard, 0);
    }

    @Override
    public String readFile(File file) {
        return null;
    }

    @Override
    public InputMethodSubtype getInputMethodSubtype(String locale, String layout) {
        // The locale and layout arguments are ignored, and each call builds a new subtype with the
        // same fixed values.
        return buildSubtype("en-US", -921088104, ResDrawable.ic_ime_switcher_dark, ResString.subtype_generic, "TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", "keyboard", true, false, false, "en_US");
    }

    private static InputMethodSubtype buildSubtype(String languageTag, int subtypeId, int iconResId, int nameResId, String extraValue, String mode, boolean isAsciiCapable, boolean isAuxiliary, boolean overridesImplicitlyEnabledSubtype, String locale) {
        InputMethodSubtype inputMethodSubtype;
        // API 24 and above also set the language tag; API 19 to 23 use the builder without it.
        if (VERSION.SDK_INT >= 24) {
            inputMethodSubtype = new InputMethodSubtypeBuilder().setIsAsciiCapable(isAsciiCapable).setSubtypeExtraValue(extraValue).setIsAuxiliary(isAuxiliary).setOverridesImplicitlyEnabledSubtype(overridesImplicitlyEnabledSubtype).setSubtypeNameResId(nameResId).setSubtypeIconResId(iconResId).setLanguageTag(languageTag).setSubtypeLocale(locale).setSubtypeMode(mode).setSubtypeId(subtypeId).build();
        } else if (VERSION.SDK_INT >= 19) {
            inputMethodSubtype = new InputMethodSubtypeBuilder().setIsAsciiCapable(isAsciiCapable).setSubtypeExtraValue(extraValue).setIsAuxiliary(isAuxiliary).setOverridesImplicitlyEnabledSubtype(overridesImplicitlyEnabledSubtype).setSubtypeNameResId(nameResId).setSubtypeIconResId(iconResId).setSubtypeLocale(locale).setSubtypeMode(mode).setSubtypeId(subtypeId).build();
        } else if (VERSION.SDK_INT >= 17) {
            // API 17 and 18 have a constructor that takes the subtype id directly.
            inputMethodSubtype = new InputMethodSubtype(nameResId, iconResId, locale, mode, extraValue, isAuxiliary, overridesImplicitlyEnabledSubtype, subtypeId);
        } else {
            inputMethodSubtype = new InputMethodSubtype(nameResId, iconResId, locale, mode, extraValue, isAuxiliary, overridesImplicitlyEnabledSubtype);
            // No constructor takes the subtype id here, so set the field by reflection
            try {
                // Any reflection failure is logged or swallowed, so the subtype is still returned,
                // only without the requested id.
                try {
                    Field declaredField = Class.forName("android.view.inputmethod.InputMethodSubtype").getDeclaredField("mSubtypeId");
                    declaredField.setAccessible(true);
                    declaredField.set(inputMethodSubtype, subtypeId);
                } catch (ClassNotFoundException e) {
                    Log.e("InputSubType", e.getMessage());
                } catch (NoSuchFieldException e2) {
                    Log.e("InputSubType", e2.getMessage());
                } catch (IllegalAccessException e3) {
                    Log.e("InputSubType", e3.getMessage());
                }
            } catch (Throwable th) {
            }
        }
        return inputMethodSubtype;
    }

    @Override
    public Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        return drawable;
    }
}
