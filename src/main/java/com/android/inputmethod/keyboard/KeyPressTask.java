/*
 * A Runnable that, when run, either presses its key on the owning view (passing -1 as the second
 * argument) or releases it, as chosen at construction.
 */
package com.android.inputmethod.keyboard;

class KeyPressTask implements Runnable {
    final BaseKeyboardView owner;
    final KeyGeometry key;
    final boolean press;

    KeyPressTask(BaseKeyboardView baseKeyboardView, KeyGeometry key, boolean press) {
        this.owner = baseKeyboardView;
        this.key = key;
        this.press = press;
    }

    @Override
    public void run() {
        if (this.press) {
            this.owner.pressKey(this.key, -1);
        } else {
            this.owner.releaseKey(this.key);
        }
    }
}
