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
		if (!sprite.enabled) return;
		if (RenderBatch.hasFlag(flags)) return;

		beginEffect(sprite);
		renderMesh(sprite);

		RgbaColor color = sprite.color;
		if(color.isTinted()) {
			color.scale(sprite.opacity);
			if(sprite.mask != null) {
				sprite.program = ShaderPrograms.maskProgram;
				sprite.program.bind();

				ShaderPrograms.maskProgram.prepareMask();

				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.mask.getTextureId());

			} else if(sprite.colorFiltered) {
				sprite.program = ShaderPrograms.alphaMaskProgram;
				sprite.program.bind();
			} else {
				sprite.program = ShaderPrograms.tintedTextureProgram;
				sprite.program.bind();
			}
			sprite.program.uniformColor(sprite.color.scaledFloats);
		} else if (sprite.opacity == 1) {
			sprite.program = ShaderPrograms.textureProgram;
			sprite.program.bind();
		} else {
			sprite.program = ShaderPrograms.alphaProgram;
			sprite.program.bind();
			sprite.program.uniformAlpha(sprite.opacity);
		}

		applyCulling(sprite);

		GLES20.glUniformMatrix4fv(sprite.program.muMVPMatrixHandle, 1, false, sprite.mvpMatrix, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.texture.getTextureId());

		((Buffer) sprite.vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(sprite.program.maPositionHandle, 3, GLES20.GL_FLOAT, false, 5 * 4, sprite.vertexBuffer);
		GLES20.glEnableVertexAttribArray(sprite.program.maPositionHandle);

		((Buffer) sprite.vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(sprite.program.maTextureHandle, 2, GLES20.GL_FLOAT, false, 5 * 4, sprite.vertexBuffer);
		GLES20.glEnableVertexAttribArray(sprite.program.maTextureHandle);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, sprite.depth);
		GLDebug.recordTexture("AssistPatch", sprite.texture.getTextureId(), sprite.texture.getWidth(), sprite.texture.getHeight());
		GLDebug.recordCommand("AssistPatch");

		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		//unbind
		GLES20.glDisableVertexAttribArray(sprite.program.maPositionHandle);
		GLES20.glDisableVertexAttribArray(sprite.program.maTextureHandle);

		endEffect(sprite);
	}
}
