/*
 * Keeps one shared instance whose InputMethodManager is set by init from the application context
 * and cleared by release. getInstance returns that same object whether or not init has run.
 */
package com.android.inputmethod.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the system's InputMethodManager between init and release.
 */
public class InputMethodManagerHelper {
    private static final InputMethodManagerHelper instance = new InputMethodManagerHelper();
    private InputMethodManager inputMethodManager;

    public static void init(Context context) {
        instance.inputMethodManager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputMethodManagerHelper getInstance() {
        return instance;
    }

    public void release() {
        inputMethodManager = null;
    }
}
