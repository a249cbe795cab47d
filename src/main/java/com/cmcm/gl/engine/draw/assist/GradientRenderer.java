/*
 * Plays back the gradient batches recorded by GradientLineBuilder as non-indexed triangles, read
 * straight from the batch's interleaved client-side float buffer. The shader depends on depth:
 * zero means plain per-vertex colour, and anything else means the rounded-rect program, sized to
 * the box with depth as its radius. Items that are invisible, or drawn under a condition flagged
 * by RenderBatch, are skipped.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.GLES20;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.TriangleBatch;
import com.cmcm.gl.engine.drawable.visitor.HookedRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.RenderBatch;
import com.cmcm.gl.engine.shader.ShaderPrograms;

class GradientRenderer extends HookedRenderer {

    @Override
    public void draw(int condition, Renderable renderable) {
        TriangleBatch renderItem = (TriangleBatch) renderable;
        if (!renderItem.visible) {
            return;
        }
        if (RenderBatch.hasFlag(condition)) {
            return;
        }

        this.beginEffect(renderItem);
        renderMesh(renderItem);
        if (renderItem.depth == 0) {
            renderItem.material = ShaderPrograms.vertexColorAlphaProgram;
            renderItem.material.bind();

        } else {
            renderItem.material = ShaderPrograms.roundRectProgram;
            renderItem.material.bind();
            ShaderPrograms.roundRectProgram.setSize(renderItem.width, renderItem.height);
            ShaderPrograms.roundRectProgram.setRadius(renderItem.depth);
        }

        // The alpha uniform is set after bind so that it reaches whichever program is now in use.
        renderItem.material.uniformAlpha(renderItem.alpha);
        applyCulling(renderItem);
        GLES20.glUniformMatrix4fv(renderItem.material.muMVPMatrixHandle, 1, false, renderItem.modelMatrix, 0);

        if (renderItem.secondaryPaint != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderItem.secondaryPaint.getId());
        }

        // Attributes the bound program lacks have handle -1 and are skipped.
        if (renderItem.material.maPositionHandle != -1) {
            // Buffer positions count floats, so with a 36-byte stride the position, texture and
            // colour attributes start at floats 0, 3 and 5.
            renderItem.vertexBuffer.position(0);
            // 9个长度,代表一个点
            // 0-2: 3d坐标(x,y,z)  3-4: 纹理坐标(texX,texY)
            // 5-8: 一个color值
            GLES20.glVertexAttribPointer(renderItem.material.maPositionHandle, 3, GLES20.GL_FLOAT, false,
                    9 * 4, renderItem.vertexBuffer);
            GLES20.glEnableVertexAttribArray(renderItem.material.maPositionHandle);
        }

        if (renderItem.material.maTextureHandle != -1) {
            renderItem.vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderItem.material.maTextureHandle, 2, GLES20.GL_FLOAT, false,
                    9 * 4, renderItem.vertexBuffer);
            GLES20.glEnableVertexAttribArray(renderItem.material.maTextureHandle);
        }

        if (renderItem.material.maColorHandle != -1) {
            renderItem.vertexBuffer.position(5);
            GLES20.glVertexAttribPointer(renderItem.material.maColorHandle, 4, GLES20.GL_FLOAT, false,
                    9 * 4, renderItem.vertexBuffer);
            GLES20.glEnableVertexAttribArray(renderItem.material.maColorHandle);
        }

        // 绘制渐变三角形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, renderItem.vertexCount);

        if (renderItem.secondaryPaint != null) {
            GLDebug.recordTexture("AssistGradient", renderItem.secondaryPaint.getId(), renderItem.secondaryPaint.getWidth(),
                    renderItem.secondaryPaint.getHeight());
        }
        GLDebug.recordCommand("AssistGradient");
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        if (renderItem.material.maPositionHandle != -1)
            GLES20.glDisableVertexAttribArray(renderItem.material.maPositionHandle);

        if (renderItem.material.maTextureHandle != -1)
            GLES20.glDisableVertexAttribArray(renderItem.material.maTextureHandle);

        // Pairs with the beginEffect call above; the early returns leave before either call runs.
        endEffect(renderItem);
    }
}
