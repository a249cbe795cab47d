/*
 * Drives a ripple point's intensity from its starting value down to zero over a tween, freeing the
 * point for reuse as soon as the fade begins.
 */
package com.android.inputmethod.keyboard.glEffect.effects.ripple;

import com.cmcm.gl.engine.c3dengine.easing.Tween;

class RippleFadeTask extends Tween {
    final RippleSprite owner;
    final RipplePoint point;
    final float startIntensity;

    RippleFadeTask(RippleSprite rippleSprite, RipplePoint ripplePoint, float f) {
        this.owner = rippleSprite;
        this.point = ripplePoint;
        this.startIntensity = f;
    }

    @Override
    public void onStart() {
        // Deactivating at the start, not the end, lets the pool hand this point out again while it
        // is still fading.
        this.point.deactivate();
    }

    @Override
    public void onUpdate(float f) {
        // Linear interpolation toward zero: a start of 0.45 at f = 0.5 gives 0.225, and f = 1
        // gives exactly 0.
        this.point.intensity = this.startIntensity + ((0.0f - this.startIntensity) * f);
    }
}
