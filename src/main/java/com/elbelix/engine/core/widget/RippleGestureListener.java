package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.TouchHandler;

class RippleGestureListener extends TouchHandler {
    final RippleWidget ripple;

    RippleGestureListener(RippleWidget ripple) {
        this.ripple = ripple;
    }

    @Override
    public void onMove(float x, float y) {
        ripple.triggerWater(x, y);
    }

    @Override
    public void onPress(float x, float y) {
        ripple.triggerWater(x, y);
    }

    @Override
    public void onHover(float x, float y) {
        ripple.triggerWater(x, y);
    }
}
