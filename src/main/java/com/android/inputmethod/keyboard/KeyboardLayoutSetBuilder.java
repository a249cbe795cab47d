/*
 * Collects the context, editor info, size, key toggles and subtype that a KeyboardLayoutSet reads
 * straight from these package-private fields. build passes this object itself to the set, so
 * setters called afterwards still change what that set loads for keyboards not yet cached.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

/**
 * What a {@link KeyboardLayoutSet} lays its keyboards out for.
 */
public class KeyboardLayoutSetBuilder {
    final Context context;
    final EditorInfo editorInfo;
    /**
     * In pixels; 0 until setKeyboardGeometry, which makes every percentage come out 0.
     */
    int keyboardWidth;
    int keyboardHeight;
    boolean languageSwitchKeyEnabled;
    boolean voiceInputKeyEnabled;
    boolean splitLayoutEnabled;
    InputMethodSubtype subtype;

    public KeyboardLayoutSetBuilder(Context context, EditorInfo editorInfo) {
        this.context = context;
        this.editorInfo = editorInfo;
    }

    public void setKeyboardGeometry(int width, int height) {
        this.keyboardWidth = width;
        this.keyboardHeight = height;
    }

    public void setLanguageSwitchKeyEnabled(boolean enabled) {
        this.languageSwitchKeyEnabled = enabled;
    }

    public void setVoiceInputKeyEnabled(boolean enabled) {
        this.voiceInputKeyEnabled = enabled;
    }

    public void setSplitLayoutEnabled(boolean enabled) {
        this.splitLayoutEnabled = enabled;
    }

    public void setSubtype(InputMethodSubtype subtype) {
        this.subtype = subtype;
    }

    public KeyboardLayoutSet build() {
        return new KeyboardLayoutSet(this);
    }
}
