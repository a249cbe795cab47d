/*
 * A video plane owned by an image widget that always reports itself visible and, at the start of
 * each draw, resizes itself to the viewport cell size when both of its fixed dimensions are -1.
 */
package com.elbelix.engine.core.widget;

import com.a.a.a.resource.ViewportData;
import com.cmcm.gl.engine.c3dengine.video.VideoPlane;

class ImageElement extends VideoPlane {
    final ImageWidget owner;
    final float fixedWidth;
    final float fixedHeight;

    ImageElement(ImageWidget owner, float originWidth, float originHeight, float fixedWidth, float fixedHeight) {
        super(originWidth, originHeight);
        this.owner = owner;
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
    }

    @Override
    public boolean elementVisible() {
        return true;
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        // Both dimensions must be -1. If only one is -1, the size given at construction is kept.
        if (fixedWidth == -1 && fixedHeight == -1) {
            resize(ViewportData.cellWidth, ViewportData.cellHeight);
        }
    }
}
