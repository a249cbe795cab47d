/*
 * Draws a textured RenderItem, first choosing a shader program from its vertex-color, tint, mask,
 * scale, dirty and alpha state. Items that are hidden, or whose mode has a RenderBatch flag, are
 * not drawn. The chosen program is stored in item.material, and the matrix, attribute and cleanup
 * steps read their handles from it, so the selection must finish first. The main texture goes on
 * unit 0 and a mask on unit 1, and texture coordinates come from the mesh or from four sub-rect
 * corner pairs.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.GLES20;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.drawable.visitor.HookedRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.RenderBatch;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.shader.ShaderPrograms;

class TextureDrawOp extends HookedRenderer {
    @Override
    public void draw(int m, Renderable node) {
        RenderItem item = (RenderItem) node;
        if (item.visible && !RenderBatch.hasFlag(m)) {
            beginEffect(item);

            renderMesh(item);

            RgbaColor c = item.color;
            // Vertex colors take priority over tint: the color attribute is fed from the
            // client-side vertex data buffer, rewound to 0 because a Java buffer pointer starts at
            // its current position.
            if (item.vertexColors) {
                item.material = ShaderPrograms.vertexColorTextureProgram;
                item.material.bind();
                GLES20.glEnableVertexAttribArray(item.material.maColorHandle);
                item.mesh.getVertexData().getBufferHolder().getBuffer().position(0);
                item.material.uniformAlpha(item.alpha);
                GLES20.glVertexAttribPointer(item.material.maColorHandle, 4, GLES20.GL_FLOAT, false, 0, item.mesh.getVertexData().getBufferHolder().getBuffer());
            } else if (c.isTinted() || item.dirty) {
                c.scale(item.alpha);
                if (item.maskTexture != null) {
                    item.maskTexture.prepare(node);
                    item.material = ShaderPrograms.maskProgram;
                    item.material.bind();
                    ShaderPrograms.maskProgram.bindSamplers();
                    // The mask goes on unit 1 so unit 0 stays free for the main texture bound
                    // below.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, item.maskTexture.getTextureId());
                } else if (item.scaled) {
                    item.material = ShaderPrograms.colorLerpProgram;
                    item.material.bind();
                    ShaderPrograms.colorLerpProgram.setLerp(item.alphaLevel);
                } else if (item.dirty) {
                    item.material = ShaderPrograms.alphaMaskProgram;
                    item.material.bind();
                } else {
                    item.material = ShaderPrograms.tintedTextureProgram;
                    item.material.bind();
                }

                item.material.uniformColor(item.color.scaledFloats);
            } else {
                // The comparison is exact: only alpha of precisely 1 uses the plain texture
                // program, and any other value, even 0.999, goes through the alpha program.
                if (item.alpha == 1f) {
                    item.material = ShaderPrograms.textureProgram;
                    item.material.bind();
                } else {
                    item.material = ShaderPrograms.alphaProgram;
                    item.material.bind();
                    item.material.uniformAlpha(item.alpha);
                }
            }

            applyCulling(item);

            GLES20.glUniformMatrix4fv(item.material.muMVPMatrixHandle, 1, false, item.modelMatrix, 0);
            // Unit 0 is activated explicitly because the mask branch may have left unit 1 active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, item.secondaryPaint.getTextureId());

            // ======== DRAW

            // vertices
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.mesh.getVertexBufferId());
            GLES20.glEnableVertexAttribArray(item.material.maPositionHandle);
            GLES20.glVertexAttribPointer(item.material.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            // texture coordinates

            if (item.hasSubRect) {
                // corners holds four (u, v) pairs written into the shared SpriteBatcher buffer.
                // The array buffer was unbound above, as this client-side pointer needs, and
                // position(0) makes GL read from the first pair.
                SpriteBatcher.subRectUvs.put(0, item.corners[0], item.corners[1]);
                SpriteBatcher.subRectUvs.put(1, item.corners[2], item.corners[3]);
                SpriteBatcher.subRectUvs.put(2, item.corners[4], item.corners[5]);
                SpriteBatcher.subRectUvs.put(3, item.corners[6], item.corners[7]);
                SpriteBatcher.subRectUvs.flush();
                SpriteBatcher.subRectUvs.getBuffer().position(0);
                GLES20.glVertexAttribPointer(item.material.maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, SpriteBatcher.subRectUvs.getBuffer());
                GLES20.glEnableVertexAttribArray(item.material.maTextureHandle);
            } else {
                // Without a sub-rect, texture coordinates come from the mesh attribute buffer at
                // offset 0.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, item.mesh.getAttributeBufferId());
                GLES20.glVertexAttribPointer(item.material.maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(item.material.maTextureHandle);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            }

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, item.mesh.getIndexBufferId());
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, item.mesh.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, 0);

            // Logs the main texture id and its size under the assist tag.
            GLDebug.recordTexture(SpriteBatcher.assistTag, item.secondaryPaint.getTextureId(), item.secondaryPaint.getWidth(), item.secondaryPaint.getHeight());

            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

            GLES20.glDisableVertexAttribArray(item.material.maPositionHandle);
            GLES20.glDisableVertexAttribArray(item.material.maTextureHandle);
            // Only materials whose color handle is not -1 have the color array disabled; the
            // vertex-color branch is where it is enabled.
            if (item.material.maColorHandle != -1) {
                GLES20.glDisableVertexAttribArray(item.material.maColorHandle);
            }
        }

        // Reached on every call, including hidden or flagged items that skipped beginEffect.
        endEffect(item);
    }
}
