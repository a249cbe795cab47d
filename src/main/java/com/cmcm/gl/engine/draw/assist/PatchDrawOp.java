/*
 * Renders a QuadBatch prepared by NinePatchDrawer with GLES20. It picks a shader from the batch's
 * tint, mask, dirty flag and alpha, and binds the batch texture on unit 0 and any mask on unit 1.
 * It points the position and texture attributes into the interleaved vertex buffer and draws depth
 * vertices as triangles, between beginEffect and endEffect.
 */
package com.cmcm.gl.engine.draw.assist;

import android.opengl.GLES20;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.drawable.item.QuadBatch;
import com.cmcm.gl.engine.drawable.visitor.HookedRenderer;
import com.cmcm.gl.engine.node.Renderable;
import com.cmcm.gl.engine.render2.RenderBatch;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.shader.ShaderPrograms;

import java.nio.Buffer;

class PatchDrawOp extends HookedRenderer {
	@Override
	public void draw(int flags, Renderable renderable) {
		QuadBatch sprite = (QuadBatch) renderable;
		if (!sprite.visible) return;
		// Nothing is drawn for hidden batches or when RenderBatch.hasFlag accepts the flags.
		if (RenderBatch.hasFlag(flags)) return;

		beginEffect(sprite);
		renderMesh(sprite);

		RgbaColor color = sprite.color;
		// Tinted batches pick a shader in priority order: the mask, then the dirty flag set for
		// wrapped color filters, then a plain tint. The color is pre-scaled by alpha before it is
		// uploaded.
		if(color.isTinted()) {
			color.scale(sprite.alpha);
			if(sprite.maskTexture != null) {
				sprite.material = ShaderPrograms.maskProgram;
				sprite.material.bind();

				ShaderPrograms.maskProgram.bindSamplers();

				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.maskTexture.getTextureId());

			} else if(sprite.dirty) {
				sprite.material = ShaderPrograms.alphaMaskProgram;
				sprite.material.bind();
			} else {
				sprite.material = ShaderPrograms.tintedTextureProgram;
				sprite.material.bind();
			}
			sprite.material.uniformColor(sprite.color.scaledFloats);
		} else if (sprite.alpha == 1) {
			sprite.material = ShaderPrograms.textureProgram;
			sprite.material.bind();
		} else {
			sprite.material = ShaderPrograms.alphaProgram;
			sprite.material.bind();
			sprite.material.uniformAlpha(sprite.alpha);
		}

		applyCulling(sprite);

		GLES20.glUniformMatrix4fv(sprite.material.muMVPMatrixHandle, 1, false, sprite.modelMatrix, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.secondaryPaint.getTextureId());

		((Buffer) sprite.vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(sprite.material.maPositionHandle, 3, GLES20.GL_FLOAT, false, 5 * 4, sprite.vertexBuffer);
		GLES20.glEnableVertexAttribArray(sprite.material.maPositionHandle);

		((Buffer) sprite.vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(sprite.material.maTextureHandle, 2, GLES20.GL_FLOAT, false, 5 * 4, sprite.vertexBuffer);
		GLES20.glEnableVertexAttribArray(sprite.material.maTextureHandle);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, sprite.depth);
		GLDebug.recordTexture("AssistPatch", sprite.secondaryPaint.getTextureId(), sprite.secondaryPaint.getWidth(), sprite.secondaryPaint.getHeight());
		GLDebug.recordCommand("AssistPatch");

		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		//unbind
		GLES20.glDisableVertexAttribArray(sprite.material.maPositionHandle);
		GLES20.glDisableVertexAttribArray(sprite.material.maTextureHandle);

		endEffect(sprite);
	}
}
