/*
 * Forwards an Animator's start and stop callbacks to the LayerGroup it was built for, so the group
 * starts and stops with the animator.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import com.android.inputmethod.keyboard.glEffect.timing.Animator;

class LifecycleListener extends Animator {
    final LayerGroup owner;

    LifecycleListener(LayerGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.start();
    }

    @Override
    public void onStop() {
        owner.stop();
    }
}
