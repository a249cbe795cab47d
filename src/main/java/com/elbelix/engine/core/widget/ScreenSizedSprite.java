/*
 * Sprite that, when built with both sketch sizes set to -1, copies the viewport cell size into its
 * owner at each draw start and resizes itself to that size.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.a.a.a.resource.ViewportData;

class ScreenSizedSprite extends TexturedSprite {
    final SketchSprite owner;
    final float        sketchWidth;
    final float        sketchHeight;

    ScreenSizedSprite(SketchSprite sketchSprite, float f, float f2, float f3, float f4) {
        super(f, f2);
        this.owner = sketchSprite;
        this.sketchWidth = f3;
        this.sketchHeight = f4;
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        // The check uses the final sizes given at construction, not the owner's fields that this
        // block overwrites, so it keeps holding on every later draw.
        if (this.sketchWidth == -1.0f && this.sketchHeight == -1.0f) {
            this.owner.sketchWidth = ViewportData.cellWidth;
            this.owner.sketchHeight = ViewportData.cellHeight;
            resize(this.owner.sketchWidth, this.owner.sketchHeight);
        }
    }
}
