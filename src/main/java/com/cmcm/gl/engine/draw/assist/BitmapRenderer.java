/*
 * Plays back the stroke items recorded by BitmapDrawer. drawWithTransform folds the parent's world
 * matrix and opacity into the item and then draws it. draw picks a shader from the tint and alpha,
 * uploads the model matrix, binds the stroke texture to unit 0 and issues an indexed triangle draw
 * from the mesh's GPU buffers.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.drawable.visitor.HookedRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.shader.ShaderPrograms;

class BitmapRenderer extends HookedRenderer {

    @Override
    public void draw(int condition, Renderable renderable) {
        RenderItem item = (RenderItem) renderable;
        // 渲染对应的mesh
        renderMesh(item);

        RgbaColor overlay = item.color;

        // A fully transparent item stops here, after its mesh has been rendered but before any
        // shader or texture is bound.
        if (item.alpha == 0) return;

        // A tinted colour is scaled by alpha and sent as a colour uniform. A dirty item uses the
        // alpha mask program instead of the tinted texture one.
        if (overlay.isTinted()) {
            overlay.scale(item.alpha);
            if (item.dirty) {
                item.material = ShaderPrograms.alphaMaskProgram;
            } else {
                item.material = ShaderPrograms.tintedTextureProgram;
            }
            item.material.bind();

            item.material.uniformColor(item.color.scaledFloats);
        } else if (item.alpha == 1.0f) {
            item.material = ShaderPrograms.textureProgram;
            item.material.bind();
        } else {
            item.material = ShaderPrograms.alphaProgram;
            item.material.bind();
            item.material.uniformAlpha(item.alpha);
        }

        applyCulling(item);
        GLES20.glUniformMatrix4fv(item.material.muMVPMatrixHandle, 1, false, item.modelMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, item.secondaryPaint.getId());

        // Positions come from the vertex buffer as 3 floats each, and texture coordinates from the
        // attribute buffer as 2 floats each. The array binding can be cleared once a pointer is
        // set, because the pointer keeps the buffer that was bound when it was set.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.mesh.getVertexBufferId());
        GLES20.glEnableVertexAttribArray(item.material.maPositionHandle);
        GLES20.glVertexAttribPointer(item.material.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.mesh.getAttributeBufferId());
        GLES20.glVertexAttribPointer(item.material.maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(item.material.maTextureHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // Draw the triangles
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, item.mesh.getIndexBufferId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, item.mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);

        GLDebug.recordTexture(BitmapDrawer.tag, item.secondaryPaint.getId(), item.secondaryPaint.getWidth(), item.secondaryPaint.getHeight());
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(item.material.maPositionHandle);
        GLES20.glDisableVertexAttribArray(item.material.maTextureHandle);
    }

    @Override
    public void drawWithTransform(int condition, Renderable renderable, Sprite parent) {
        // Opacity is the parent's scale times paintAlpha. BitmapDrawer sets paintAlpha to 1 when a
        // paint is given, so in that case the parent's value alone decides opacity.
        RenderItem renderItem = (RenderItem) renderable;

        // 父节点,子节点进行矩阵叠加
        Matrix.multiplyMM(renderItem.modelMatrix, 0, parent.worldMatrix,
                0, renderItem.localMatrix, 0);

        // 父节点,子节点透明度相乘
        renderItem.alpha = parent.scale * renderItem.paintAlpha;
        // 对子节点进行绘制
        renderable.draw(condition);
        // doubleSided is set after the draw call, so applyCulling in draw sees the value left from
        // the previous pass.
        if (parent.doubleSided) {
            renderItem.doubleSided = true;
        } else {
            renderItem.doubleSided = false;
        }
    }
}
