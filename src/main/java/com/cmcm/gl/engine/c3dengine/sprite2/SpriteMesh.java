/*
 * A textured sprite mesh tied to a Sprite that, at the start of each draw, re-uploads vertex
 * positions and texture coordinates to their VBOs when they have changed.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.scene.RgbaColor;

class SpriteMesh extends TexturedSprite {
    /**
     * Fixed at construction; the mesh keeps no other link to its owner.
     */
    final Sprite sprite;

    SpriteMesh(Sprite sprite,float x0, float y0, int width, int height, RgbaColor color, boolean listenTouch, boolean autoRendered, boolean useVertexColor, boolean checkTransparent) {
        super(x0, y0, width, height, color, listenTouch, autoRendered, useVertexColor, checkTransparent);
        this.sprite = sprite;
    }

    @Override
    public void onDrawStart() {
        boolean pointsDirty = vertices().points().isDirty();
        if (pointsDirty && useVBO()) {
            updatePointsVBO();
        }

        // Checked apart from the points so a change to one buffer does not force re-uploading the
        // other.
        boolean uvsDirty = vertices().uvs().isDirty();
        if (uvsDirty && useVBO()) {
            updateUvsVBO();
        }
    }
}
