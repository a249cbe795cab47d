/*
 * Renderer whose work is all in drawWithTransform, which keeps a sprite's world matrix and offset
 * in step with a ColorItem's scale and translation, then moves the sprite's position.
 */
package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.drawable.item.ColorItem;
import com.cmcm.gl.engine.drawable.visitor.Renderer;
import com.cmcm.gl.engine.matrix.GlMatrixUtils;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;

/**
 * 变换矩阵访问器
 */
class TransformVisitor implements Renderer {

    @Override
    public void draw(int pass, Renderable element) {

    }

    @Override
    public void drawWithTransform(int pass, Renderable element, Sprite sprite) {
        ColorItem ni = (ColorItem) element;
        // If the matrix is not dirty, the old offset is undone first, so moving from 10 to 25
        // translates by -10 then +25; if dirty, the item's scale is applied first, scaleY also for
        // z.
        if (sprite.matrixDirty || sprite.offsetX != ni.translateX || sprite.offsetY != ni.translateY) {
            if (!sprite.matrixDirty) {
                GlMatrixUtils.translate(sprite.worldMatrix, -sprite.offsetX, -sprite.offsetY, 0);
            } else {
                if (ni.scaleX != 1 || ni.scaleY != 1) {
                    GlMatrixUtils.scale(sprite.worldMatrix, ni.scaleX, ni.scaleY, ni.scaleY);
                }
            }

            GlMatrixUtils.translate(sprite.worldMatrix, ni.translateX, ni.translateY, 0);
            sprite.offsetX = ni.translateX;
            sprite.offsetY = ni.translateY;
            sprite.matrixDirty = true;
        }
        sprite.position.move(ni.translateX, ni.translateY, sprite);
    }

}
