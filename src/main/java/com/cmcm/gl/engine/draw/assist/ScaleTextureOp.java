/*
 * Draws a visible RenderItem with the circle shader, using only the first corners entry as
 * anti-alias width. It binds texture coordinates from the mesh attribute buffer and positions from
 * its vertex buffer, then issues an indexed triangle draw logged under the circle assist name.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.GLES20;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.drawable.visitor.BasicRenderer;
import com.cmcm.gl.engine.graphics.shader.CircleProgram;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.shader.ShaderPrograms;

class ScaleTextureOp extends BasicRenderer {
    @Override
    public void draw(int m, Renderable node) {
        RenderItem item = (RenderItem) node;
        // An invisible item skips beginEffect and endEffect alike.
        if (!item.visible) return;

        beginEffect(item);

        renderMesh(item);

        CircleProgram material = ShaderPrograms.circleProgram;
        material.bind();
        // The color is scaled by item alpha before scaledFloats is uploaded as the color uniform.
        item.color.scale(item.alpha);
        GLES20.glUniform4fv(material.colorHandle, 1, item.color.scaledFloats, 0);
        material.setAntiAlias(item.corners[0]);

        applyCulling(item);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.mesh.getAttributeBufferId());
        GLES20.glVertexAttribPointer(material.maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(material.maTextureHandle);
        // Note: reset binding.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glUniformMatrix4fv(material.muMVPMatrixHandle, 1, false, item.modelMatrix, 0);

        // ======== DRAW
        // vertices
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.mesh.getVertexBufferId());
        // Positions are three floats per vertex and texture coordinates two, both tightly packed
        // from offset 0 of their buffers.
        GLES20.glEnableVertexAttribArray(material.maPositionHandle);
        GLES20.glVertexAttribPointer(material.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, item.mesh.getIndexBufferId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, item.mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);

        GLDebug.recordCommand(CircleAssist.NAME);

        // The index buffer is unbound only after the draw, since glDrawElements reads indices from
        // it.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(material.maPositionHandle);
        GLES20.glDisableVertexAttribArray(material.maTextureHandle);

        endEffect(item);
    }
}
