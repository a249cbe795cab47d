/*
 * Runnable that, when run, starts the colour fade effect on the key it was built with.
 */
package com.android.inputmethod.keyboard.glEffect.effects.sprite;

import com.android.inputmethod.keyboard.glEffect.KeyScene;

class ApplyRunnable implements Runnable {
    final ColorFadeEffect owner;
    final KeyScene key;

    ApplyRunnable(ColorFadeEffect owner, KeyScene key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        this.owner.startEffect(this.key);
    }
}
