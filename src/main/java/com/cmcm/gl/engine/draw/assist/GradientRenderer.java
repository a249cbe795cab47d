package com.cmcm.gl.engine.draw.assist;

import android.opengl.GLES20;

import com.cmcm.gl.engine.PerfMonitor;
import com.cmcm.gl.engine.drawable.item.TriangleBatch;
import com.cmcm.gl.engine.drawable.visitor.HookedRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render.RenderFlags;
import com.cmcm.gl.engine.shader.ShaderPrograms;

class GradientRenderer extends HookedRenderer {

    @Override
    public void draw(int condition, Renderable renderable) {
        TriangleBatch renderItem = (TriangleBatch) renderable;
        if (!renderItem.visible) {
            return;
        }
        if (RenderFlags.hasFlag(condition)) {
            return;
        }

        this.beginEffect(renderItem);
        renderMesh(renderItem);
        if (renderItem.depth == 0) {
            renderItem.program = ShaderPrograms.vertexColorAlphaProgram;
            renderItem.program.bind();

        } else {
            renderItem.program = ShaderPrograms.defaultProgram;
            renderItem.program.bind();
            ShaderPrograms.defaultProgram.setSize(renderItem.width, renderItem.height);
            ShaderPrograms.defaultProgram.setDepth(renderItem.depth);
        }

        renderItem.program.uniformAlpha(renderItem.alpha);
        applyCulling(renderItem);
        GLES20.glUniformMatrix4fv(renderItem.program.muMVPMatrixHandle, 1, false, renderItem.modelMatrix, 0);

        if (renderItem.texture != null) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderItem.texture.getId());
        }

        if (renderItem.program.maPositionHandle != -1) {
            renderItem.vertexBuffer.position(0);
            // 9个长度,代表一个点
            // 0-2: 3d坐标(x,y,z)  3-4: 纹理坐标(texX,texY)
            // 5-8: 一个color值
            GLES20.glVertexAttribPointer(renderItem.program.maPositionHandle, 3, GLES20.GL_FLOAT, false,
                    9 * 4, renderItem.vertexBuffer);
            GLES20.glEnableVertexAttribArray(renderItem.program.maPositionHandle);
        }

        if (renderItem.program.maTextureHandle != -1) {
            renderItem.vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderItem.program.maTextureHandle, 2, GLES20.GL_FLOAT, false,
                    9 * 4, renderItem.vertexBuffer);
            GLES20.glEnableVertexAttribArray(renderItem.program.maTextureHandle);
        }

        if (renderItem.program.maColorHandle != -1) {
            renderItem.vertexBuffer.position(5);
            GLES20.glVertexAttribPointer(renderItem.program.maColorHandle, 4, GLES20.GL_FLOAT, false,
                    9 * 4, renderItem.vertexBuffer);
            GLES20.glEnableVertexAttribArray(renderItem.program.maColorHandle);
        }

        // 绘制渐变三角形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, renderItem.vertexCount);

        if (renderItem.texture != null) {
            PerfMonitor.recordTexture("AssistGradient", renderItem.texture.getId(), renderItem.texture.getWidth(),
                    renderItem.texture.getHeight());
        }
        PerfMonitor.recordCommand("AssistGradient");
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        if (renderItem.program.maPositionHandle != -1)
            GLES20.glDisableVertexAttribArray(renderItem.program.maPositionHandle);

        if (renderItem.program.maTextureHandle != -1)
            GLES20.glDisableVertexAttribArray(renderItem.program.maTextureHandle);

        endEffect(renderItem);
    }
}
