/*
 * Gives tap feedback for keys pressed on the preview keyboard: a haptic tap on the first press of
 * a key and a click sound for the pressed code, both skipped while the keyboard view reports a
 * gesture.
 */
package cmcm.com.keyboard.themeapk.base;

import android.view.HapticFeedbackConstants;

import com.android.inputmethod.c.KeyClickSound;
import com.android.inputmethod.keyboard.KeyboardActionAdapter;

class KeyHapticListener extends KeyboardActionAdapter {
    final KeyboardThemeActivity owner;

    KeyHapticListener(KeyboardThemeActivity keyboardThemeActivity) {
        this.owner = keyboardThemeActivity;
    }

    @Override
    public void onPressKey(int pointerId, int code, int repeatCount, boolean isSinglePointer) {
        if (this.owner.keyboardView == null || !this.owner.keyboardView.isInGesture()) {
            if (repeatCount == 0 && this.owner.keyboardView != null) {
                // FLAG_IGNORE_GLOBAL_SETTING makes the tap play even when the system haptic
                // feedback setting is off.
                this.owner.keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            KeyClickSound.getInstance().playKeyClick(code);
        }
    }
}
