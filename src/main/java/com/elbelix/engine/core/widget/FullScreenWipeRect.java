/*
 * Wipe rectangle that resizes itself to the current screen at each draw start when its owner was
 * built with both sketch sizes set to -1.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.c3dengine.widget.WipeWaterRectangle;

class FullScreenWipeRect extends WipeWaterRectangle {
    final WipeWaterSprite owner;

    FullScreenWipeRect(WipeWaterSprite wipeWaterSprite) {
        this.owner = wipeWaterSprite;
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        // This is checked on every draw, so the size follows any change in ScreenUtil's screen
        // size.
        if (this.owner.sketchWidth == -1.0f && this.owner.sketchHeight == -1.0f) {
            setSize(ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        }
    }
}
