/*
 * Runs a two-pass separable blur on the GPU. blur draws a screen-scaled quad with the horizontal
 * filter, sampling surfaceTex, into renderTarget2's texture. It then swaps attachments so the
 * vertical filter samples that result and writes into renderTarget1's texture. Both passes share
 * the static matrix and drawQuad. All calls must run on the thread owning the GL context, and the
 * default framebuffer is rebound at the end.
 */
package com.cmcm.gl.engine.blur;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.framebuffer.FrameBufferElement;
import com.cmcm.gl.engine.mesh.GridMesh;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.shader.util.ShaderUtils;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.graphics.shader.filter.FilterBase;
import com.cmcm.gl.engine.matrix.GlMatrixState;

public class BlurRenderer {
	private static int[] viewport = new int[4];
	/**
	 * Scratch MVP matrix shared by every blur call and reset to identity at the start of each one.
	 */
	private static float[] matrix = new float[16];

	public static void blur(FilterBase horizontalFilter,
			FilterBase verticalFilter, int surfaceTex,
			FrameBufferElement renderTarget1, FrameBufferElement renderTarget2,
			int width, int height) {
		renderTarget1.ensureCreated();
		renderTarget2.ensureCreated();
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
		Matrix.setIdentityM(matrix, 0);
		Matrix.multiplyMM(matrix, 0, GlMatrixState.modelScratch, 0, matrix, 0);

		GLES20.glEnable(GLES20.GL_CULL_FACE);
		// Scale the quad to the render target size
		float scaleX = width / Meshes.quad.getWidth();
		float scaleY = height / Meshes.quad.getHeight();

		// Render first pass(horizontal)
		GridMesh grid = Meshes.flippedQuad;
		grid.ensureBuffers();
		// Example: with screenHeight 1920 and height 480, off is 1440, so the quad is translated
		// by -1440 before the scale is applied.
		int off = ScreenUtil.screenHeight - height;
		Matrix.translateM(matrix, 0, 0, -off, 0);
		Matrix.scaleM(matrix, 0, scaleX, scaleY, 1);
		ShaderUtils.checkGlErrorSimple("TAG_BLUR");
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
				renderTarget1.getFramebufferId());

		// Pass one draws through renderTarget1's framebuffer but attaches renderTarget2's texture,
		// so the horizontal result lands in renderTarget2's texture.
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
				GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				renderTarget2.getTextureId(), 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		ShaderUtils.checkGlErrorSimpleWithParams("TAG_BLUR",
				renderTarget2.getTextureId(), renderTarget1.getFramebufferId());
		horizontalFilter.bind();
		// The first argument selects the direction: 0 here for horizontal, 1 in the second pass
		// for vertical.
		horizontalFilter.setStep(0, width, height);
		drawQuad(horizontalFilter, matrix, surfaceTex, grid);
		ShaderUtils.checkGlErrorSimple("TAG_BLUR");
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
				renderTarget2.getFramebufferId());
		// Attachments are swapped: renderTarget2's framebuffer now writes into renderTarget1's
		// texture while the vertical pass samples the horizontal result. The final blur therefore
		// ends up in renderTarget1's texture.
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
				GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				renderTarget1.getTextureId(), 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Render second pass(vertical)
		verticalFilter.bind();
		verticalFilter.setStep(1, width, height);
		drawQuad(verticalFilter, matrix, renderTarget2.getTextureId(), grid);
		ShaderUtils.checkGlErrorSimpleWithParams("TAG_BLUR",
				renderTarget2.getFramebufferId(), renderTarget1.getTextureId());
		// Restore default frameBuffer
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	/**
	 * Draws mesh as indexed triangles with texId on texture unit 0. Positions use 3 floats per
	 * vertex and texture coordinates 2, each read from its own buffer. Array buffers can be
	 * unbound right after glVertexAttribPointer, since the pointer keeps its buffer. Both
	 * attribute arrays are disabled at the end so later draws do not inherit them.
	 */
	private static void drawQuad(ShaderProgram program, float[] matrixMVP,
			int texId, GridMesh mesh) {
		GLES20.glUniformMatrix4fv(program.muMVPMatrixHandle, 1, false,
				matrixMVP, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getVertexBufferId());
		GLES20.glEnableVertexAttribArray(program.maPositionHandle);
		GLES20.glVertexAttribPointer(program.maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.getAttributeBufferId());
		GLES20.glVertexAttribPointer(program.maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glEnableVertexAttribArray(program.maTextureHandle);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.getIndexBufferId());
		// Indices are unsigned 16-bit, so a mesh can address at most 65536 vertices.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.getIndexCount(),
				GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

		GLES20.glDisableVertexAttribArray(program.maPositionHandle);
		GLES20.glDisableVertexAttribArray(program.maTextureHandle);
	}

}
