/*
 * Passes the touch events of its WipeWaterSprite owner to that sprite's wipeRect, one handler call
 * for each event.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.TouchHandler;

class WipeTouchListener extends TouchHandler {
    final WipeWaterSprite owner;

    WipeTouchListener(WipeWaterSprite wipeWaterSprite) {
        this.owner = wipeWaterSprite;
    }

    @Override
    public void onMove(float f, float f2) {
        this.owner.wipeRect.touchDown(f, f2);
    }

    @Override
    public void onPress(float f, float f2) {
        this.owner.wipeRect.touchMove(f, f2);
    }

    @Override
    public void onRelease(float f, float f2) {
        // Release coordinates are dropped because touchUp takes no position.
        this.owner.wipeRect.touchUp();
    }
}
