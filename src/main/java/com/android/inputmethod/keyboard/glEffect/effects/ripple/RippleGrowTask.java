/*
 * Tween that ramps a ripple point's intensity up from zero to a fixed peak.
 */
package com.android.inputmethod.keyboard.glEffect.effects.ripple;

import com.cmcm.gl.engine.c3dengine.easing.Tween;

class RippleGrowTask extends Tween {
    final RippleSprite owner;
    final RipplePoint point;

    RippleGrowTask(RippleSprite rippleSprite, RipplePoint ripplePoint) {
        this.owner = rippleSprite;
        this.point = ripplePoint;
    }

    @Override
    public void onUpdate(float f) {
        // The peak is 0.45: f = 0.5 gives 0.225, and f = 1 gives 0.45.
        this.point.intensity = 0.45f * f;
    }
}
