/*
 * Keeps a fixed set of ripple points owned by one sprite and lends out whichever is free. A caller
 * claims a point through acquire and gets null when every point is busy, so concurrent ripples are
 * capped.
 */
package com.android.inputmethod.keyboard.glEffect.effects.ripple;

import java.util.ArrayList;

class RipplePool {
    final RippleSprite owner;
    private ArrayList<RipplePoint> points;

    public RipplePool(RippleSprite rippleSprite) {
        this.owner = rippleSprite;
        this.points = new ArrayList<>();
        // The size of 3 must match the bound in acquire, which indexes up to 3 directly.
        for (int i = 0; i < 3; i++) {
            this.points.add(new RipplePoint(rippleSprite));
        }
    }

    // Returns the first inactive point, or null when all are active.
    public RipplePoint acquire() {
        int i = 0;
        RipplePoint ripplePoint;
        while (true) {
            if (i >= 3) {
                ripplePoint = null;
                break;
            }
            ripplePoint = this.points.get(i);
            if (!ripplePoint.active) {
                break;
            }
            i++;
        }
        if (ripplePoint != null) {
            // Setting the flag here claims the point, so the next acquire call skips it until a
            // fade task deactivates it.
            ripplePoint.active = true;
        }
        return ripplePoint;
    }
}
