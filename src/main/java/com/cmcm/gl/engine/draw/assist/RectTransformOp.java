/*
 * Applies a recorded clip rectangle to a sprite by scaling and offsetting it into the sprite's
 * space, then intersecting it with the sprite's bounds. The plain draw does nothing.
 */
package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.PooledClipItem;
import com.cmcm.gl.engine.drawable.visitor.Renderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;

class RectTransformOp implements Renderer {

    @Override
    public void draw(int m, com.cmcm.gl.engine.node.Renderable node) {

    }

    @Override
    public void drawWithTransform(int m, Renderable node, Sprite sprite) {
        if (sprite.doubleSided) return;
        GLDebug.cclipCount++;
        // clipping for canvas.

        PooledClipItem clipItem = (PooledClipItem) node;
        // Copies into the shared scratch rect so clipBounds itself stays unscaled. For example,
        // bounds (10, 20, 50, 60) with scale (2, 0.5) become (20, 10, 100, 30), and origin (100,
        // 100) then gives (120, 110, 200, 130).
        RectClipper.tmpRect.set(clipItem.clipBounds);

        // apply scale
        RectClipper.tmpRect.left *= sprite.position.scaleX;
        RectClipper.tmpRect.top *= sprite.position.scaleY;
        RectClipper.tmpRect.right *= sprite.position.scaleX;
        RectClipper.tmpRect.bottom *= sprite.position.scaleY;

        // apply offset
        RectClipper.tmpRect.offset(sprite.position.origin[0], sprite.position.origin[1]);

        sprite.position.intersectBounds(RectClipper.tmpRect);
    }

}
