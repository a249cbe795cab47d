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
        if (sprite.matrixDirty || sprite.offsetX != ni.red || sprite.offsetY != ni.green) {
            if (!sprite.matrixDirty) {
                GlMatrixUtils.translate(sprite.worldMatrix, -sprite.offsetX, -sprite.offsetY, 0);
            } else {
                if (ni.blue != 1 || ni.alpha != 1) {
                    GlMatrixUtils.scale(sprite.worldMatrix, ni.blue, ni.alpha, ni.alpha);
                }
            }

            GlMatrixUtils.translate(sprite.worldMatrix, ni.red, ni.green, 0);
            sprite.offsetX = ni.red;
            sprite.offsetY = ni.green;
            sprite.matrixDirty = true;
        }
        sprite.position.move(ni.red, ni.green, sprite);
    }

}
