/*
 * Records which region a touch effect reacts to and a bit set of the touch actions that trigger
 * it. mode is parsed from text, and isModeEnabled maps a MotionEvent action to its bit.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import android.view.MotionEvent;

public class TouchMode {
    public static final int MODE_ALL = 0;
    public static final int MODE_SUGGESTION = 1;
    public static final int MODE_KEYBOARD = 2;
    public int flags = 0;
    public int mode = MODE_ALL;

    /**
     * Matching ignores case, and null or any unrecognised text selects MODE_ALL.
     */
    public void setMode(String text) {
        if (text == null) {
            mode = MODE_ALL;
        } else {
            switch (text.toLowerCase()) {
                case "keyboard":
                    mode = MODE_KEYBOARD;
                    break;

                case "suggestion":
                    mode = MODE_SUGGESTION;
                    break;

                case "all":
                default:
                    mode = MODE_ALL;
                    break;
            }
        }
    }

    /**
     * Actions other than down, move and up, such as cancel, always return false.
     */
    public boolean isModeEnabled(int action) {
        boolean enabled = false;

        // each MotionEvent action has its own bit in flags: down 1, move 2, up 4
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                enabled = hasFlag(1);
                break;

            case MotionEvent.ACTION_UP:
                enabled = hasFlag(4);
                break;

            case MotionEvent.ACTION_MOVE:
                enabled = hasFlag(2);
                break;
        }

        return enabled;
    }

    /**
     * True only when every bit of flag is set: with flags 5, hasFlag(4) is true and hasFlag(2) is
     * false.
     */
    public boolean hasFlag(int flag) {
        return ((flags & flag) == flag);
    }
}
