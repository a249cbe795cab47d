/*
 * Draws a sprite as a textured rectangle made of two triangles with OpenGL ES 2.0. It draws twice:
 * first with the alpha-mask program on the cached texture, then with the plain texture program.
 * The constructor fills direct native-order buffers for positions and texture coordinates, and
 * setSize rewrites the positions only when the size changes. draw builds an offset matrix, then
 * drawQuad binds the program, uploads the matrix, buffers and tint, issues the draw, and unbinds
 * the texture.
 */
package com.cmcm.gl.engine.render2;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.draw.assist.SpriteBatcher;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.shader.ShaderPrograms;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadRenderer {

    public int textureId = -1;
    public int cachedTextureId = -1;

    public int frameIndex = 0;

    protected int vertexCount = 6;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;

    private float[] transformMatrix = new float[16];
    private float[] translationMatrix = new float[16];

    public QuadRenderer() {
        // Six vertices times three floats times four bytes; a direct, native-order buffer is what
        // GL reads vertex data from.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.position(0);


        ByteBuffer bb = ByteBuffer.allocateDirect(vertexCount * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
        texCoordBuffer.position(0);

        // Each pair matches a vertex in setSize, in the same order: the top-left corner (0,0)
        // samples v=1 and the bottom-left corner (0,-height) samples v=0.
        float textureCoord[] = new float[]{
            0, 1,
            0, 0,
            1, 1,
            1, 1,
            0, 0,
            1, 0
        };
        texCoordBuffer.put(textureCoord);
        texCoordBuffer.position(0);

        // Starts as a unit square; lastWidth and lastHeight default to 0, so this first call
        // always writes the vertices.
        setSize(1, 1);
    }

    private float lastWidth;
    private float lastHeight;

    public void setSize(float width, float height) {
        // Skips the rewrite when the size is unchanged, so repeated calls with the same size cost
        // nothing.
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            float halfWidth = width / 2f;
            float halfHeight = height / 2f;
            // The rectangle's top-left corner sits at the origin, and it extends right to width
            // and down to -height.
            float[] vertices = new float[]{
                    -0, -0, 0,
                    -0, -height, 0,
                    width, -0, 0,
                    width, -0, 0,
                    -0, -height, 0,
                    width, -height, 0,
            };
            vertexBuffer.put(vertices);
            // Rewind so the vertex pointer reads from the first vertex.
            vertexBuffer.position(0);
        }
    }

    public void draw(Sprite sprite) {

        Matrix.setIdentityM(translationMatrix, 0);
        Matrix.translateM(translationMatrix, 0, sprite.translateX, sprite.translateY, 0);
        // Multiplying by the translation on the right applies the sprite offset in local space
        // before the world transform, so translateX 5 moves the mask quad 5 local units right.
        Matrix.multiplyMM(transformMatrix, 0, sprite.worldMatrix, 0, translationMatrix, 0);

        // The mask pass uses the offset matrix; the texture pass then draws on top of it at the
        // unshifted world position.
        drawQuad(sprite, cachedTextureId, ShaderPrograms.alphaMaskProgram, transformMatrix);
        drawQuad(sprite, textureId, ShaderPrograms.textureProgram, sprite.worldMatrix);

    }

    private RgbaColor tint = new RgbaColor();

    public void drawQuad(Sprite sprite, int textId, ShaderProgram shaderProgram, float[] matrix) {
        shaderProgram.bind();
        GLES20.glUniformMatrix4fv(shaderProgram.muMVPMatrixHandle, 1, false, matrix, 0);

        shaderProgram.glVertexPointer(3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        shaderProgram.glTexCoordPointer(2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        if (shaderProgram.muColorHandle != -1) {
            // Recompute the float color only when the sprite's color has changed since the last
            // quad.
            if (tint.argb != sprite.backgroundColor) {
                tint.setColor(sprite.backgroundColor);
            }

            GLES20.glUniform4fv(shaderProgram.muColorHandle, 1, tint.rgbaFloats, 0);
        }

        // set texture 2d
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textId);
        GLDebug.recordTexture(SpriteBatcher.assistTag, textId, 0, 0);

        // draw a rect
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);

        // end use textre 2d
        shaderProgram.glDisableVertexPointer();
        shaderProgram.glDisableCoordPointer();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unbinding keeps later GL calls from using this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }
}
