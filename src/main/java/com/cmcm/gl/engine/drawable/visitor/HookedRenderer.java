/*
 * Renders a sprite's secondary paint, if it has one, before the basic mesh rendering runs.
 */
package com.cmcm.gl.engine.drawable.visitor;

import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.node.Sprite;

public class HookedRenderer extends BasicRenderer {

    @Override
    public void renderMesh(Sprite sprite) {
        // The sprite must be a RenderItem, or this cast throws.
        if (((RenderItem) sprite).secondaryPaint != null) {
            ((RenderItem) sprite).secondaryPaint.apply(sprite);
        }
        super.renderMesh(sprite);
    }

}
