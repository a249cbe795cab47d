package com.android.inputmethod.keyboard;

/**
 * Told by the keyboard view when a key is pressed.
 */
public interface KeyboardActionListener {
    /**
     * BaseKeyboardView passes pointerId -1 for posted presses and always passes repeatCount 0.
     */
    void onPressKey(int pointerId, int code, int repeatCount, boolean isSinglePointer);
}
