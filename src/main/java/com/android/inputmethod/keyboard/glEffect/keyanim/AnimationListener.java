/*
 * Callback given to each of KeyAnimator's scatter tweens to report the end of animating.
 */
package com.android.inputmethod.keyboard.glEffect.keyanim;

public interface AnimationListener {
    void onAnimationEnd();
}
