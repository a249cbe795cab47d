/*
 * Draws pooled colour-shape items. drawWithTransform clips each item against its parent,
 * recomputes its model matrix only when something changed, and then draws it. draw wraps the
 * item's own shader draw in the effect begin and end calls.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.Matrix;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.assist.clip.SpriteClipper;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.drawable.visitor.BasicRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.shader.util.ShaderUtils;

// 颜色形状的渲染处理
class ColorShapeRenderer extends BasicRenderer {

    @Override
    public void draw(int condition, Renderable renderable) {
        PooledRenderItem renderItem = (PooledRenderItem) renderable;
        if (!renderItem.visible) {
            return;
        }

        beginEffect(renderItem);
        ShaderUtils.checkGlErrorSimple("AssistColorShape");
        renderItem.shader.draw(renderItem);
        ShaderUtils.checkGlErrorSimple("AssistColorShape");
        endEffect(renderItem);

    }

    @Override
    public void drawWithTransform(int condition, Renderable renderable, com.cmcm.gl.engine.render2.Sprite parent) {

        PooledRenderItem renderItem = (PooledRenderItem) renderable;

        renderItem.refreshClipFlags();
        // 判断是否能够绘制该节点对象
        renderItem.visible = SpriteClipper.clip(renderItem, parent);

        // 假如可以绘制
        if (renderItem.visible) {

            // 需要更新model矩阵
            if (parent.matrixDirty || renderItem.matrixDirty || renderItem.forceClip) {
                // The product is kept in modelMatrix and rebuilt only when the parent or item
                // matrix is dirty or a forced clip is set.
                Matrix.multiplyMM(renderItem.modelMatrix, 0,
                        parent.worldMatrix, 0,
                        renderItem.localMatrix, 0);
                renderItem.matrixDirty = false;
                GLDebug.countVmatrix();
            }

            renderItem.draw(condition);
            if (parent.inTransformedTree) {
                renderItem.doubleSided = true;
            } else {
                renderItem.doubleSided = false;
            }
        } else {
            // A clipped item keeps a stale matrix, so it is flagged dirty to force a rebuild once
            // it is visible again.
            renderItem.matrixDirty = true;
        }
    }

    /**
     * Left empty because the item's shader does the drawing, so no mesh is rendered here.
     */
    @Override
    public void renderMesh(Sprite sprite) {
    }
}
