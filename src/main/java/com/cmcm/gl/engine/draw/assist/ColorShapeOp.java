/*
 * Replays a recorded solid-color item. It skips invisible items, binds the item's own material,
 * uploads its alpha-scaled color and model matrix, and draws the mesh's indexed triangles inside
 * the beginEffect/endEffect bracket.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.GLES20;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.drawable.visitor.BasicRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.Sprite;
import com.cmcm.gl.engine.shader.util.ShaderUtils;

/**
 * Draws a solid color shape with the item's own shader.
 */
public class ColorShapeOp extends BasicRenderer {

    @Override
    public void draw(int m, Renderable node) {
        RenderItem item = (RenderItem) node;
        if (!item.visible) return;
        beginEffect(item);

        renderMesh(item);

        // a solid color shape
        ShaderUtils.checkGlErrorSimple("AssistColorShape");
        // The material must be bound before its uniforms are set, since uniform calls target the
        // current program.
        item.material.bind();
        item.color.scale(item.alpha);
        applyCulling(item);
        item.material.uniformColor(item.color.scaledFloats);
        GLES20.glUniformMatrix4fv(item.material.muMVPMatrixHandle, 1, false, item.modelMatrix, 0);

        // ======== DRAW
        // vertices
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.mesh.getVertexBufferId());
        // position
        GLES20.glEnableVertexAttribArray(item.material.maPositionHandle);
        // Three floats per vertex, tightly packed; the pointer keeps a reference to the buffer, so
        // unbinding it next does not detach the attribute.
        GLES20.glVertexAttribPointer(item.material.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, item.mesh.getIndexBufferId());
        // Indices are unsigned shorts read from offset 0 of the bound element buffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, item.mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);

        GLDebug.recordCommand("AssistColorShape");

        // Unbinding and disabling the attribute keep this state from carrying into the next op.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(item.material.maPositionHandle);
        endEffect(item);
    }

    @Override
    public void drawWithTransform(int m, Renderable node, Sprite sprite) {
        super.drawWithTransform(m, node, sprite);
    }
}
