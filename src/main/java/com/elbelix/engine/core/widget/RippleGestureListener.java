package com.elbelix.engine.core.widget;

import com.a.a.a.resource.ViewportData;
import com.cmcm.theme.build.TouchHandler;

/**
 * Forwards press, move and release alike, so dragging leaves a trail. triggerWater undoes the
 * shift before touching the surface.
 */
class RippleGestureListener extends TouchHandler {
    final RippleWidget ripple;

    // Touches come in screen coordinates; triggerWater takes them from the centre, y up, as scripts pass them.
    RippleGestureListener(RippleWidget ripple) {
        this.ripple = ripple;
    }

    @Override
    public void onMove(float x, float y) {
        // With a 1080x1920 cell, a touch at (540, 960) becomes (0, 0).
        ripple.triggerWater(x - ViewportData.cellWidth / 2f, ViewportData.cellHeight / 2f - y);
    }

    @Override
    public void onPress(float x, float y) {
        ripple.triggerWater(x - ViewportData.cellWidth / 2f, ViewportData.cellHeight / 2f - y);
    }

    @Override
    public void onRelease(float x, float y) {
        ripple.triggerWater(x - ViewportData.cellWidth / 2f, ViewportData.cellHeight / 2f - y);
    }
}
