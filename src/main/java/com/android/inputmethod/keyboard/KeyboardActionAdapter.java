package com.android.inputmethod.keyboard;

/**
 * A {@link KeyboardActionListener} that ignores every event; subclasses override what they need.
 */
public class KeyboardActionAdapter implements KeyboardActionListener {
    /**
     * This is empty, so subclasses that override it need not call super.
     */
    @Override
    public void onPressKey(int pointerId, int code, int repeatCount, boolean isSinglePointer) {
    }
}
