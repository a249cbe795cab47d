/*
 * Draws one textured quad as two triangles (six vertices) with GLES20, placed by the passed
 * sprite's world matrix. The constructor builds direct, native-order float buffers for positions
 * and texture coordinates, and setSize rewrites the positions. draw picks a path from alpha: at 0
 * or 1 it binds a single texture with the tinted program, and between those it blends textureId
 * and alphaTextureId on texture units 0 and 1 with the mix program.
 */
package com.cmcm.gl.engine.render2;

import android.opengl.GLES20;

import com.cmcm.gl.engine.GLDebug;
import com.cmcm.gl.engine.draw.assist.SpriteBatcher;
import com.cmcm.gl.engine.shader.ProgramHolder;
import com.cmcm.gl.engine.shader.ShaderPrograms;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.shader.util.ShaderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadSprite {

    public int textureId = -1;
    public int alphaTextureId = -1;
    public float alpha = 0;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected int vertexCount = 6;

    public int tintOffset = 0;

    public QuadSprite() {
        // Six vertices times three floats times four bytes gives a 72-byte position buffer.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount * 3 * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.position(0);

        // Six vertices times two floats times four bytes gives 48 bytes.
        ByteBuffer vptb = ByteBuffer.allocateDirect(vertexCount * 2 * 4);
        vptb.order(ByteOrder.nativeOrder());
        texCoordBuffer = vptb.asFloatBuffer();
        texCoordBuffer.position(0);
        // The coordinates follow the vertex order in setSize, with v = 1 at the quad's top edge (y
        // = 0) and v = 0 at its bottom edge.
        texCoordBuffer.put(new float[]{
                0, 1,
                0, 0,
                1, 1,
                1, 1,
                0, 0,
                1, 0
        });
        // Rewinds after the put so GL reads from the first coordinate.
        texCoordBuffer.position(0);

        // The size fields start at 0, so (1,1) passes the change check and fills the vertex
        // buffer.
        setSize(1,1);
    }

    private float mWidth;
    private float mHeight;
    public void setSize(float width,float height){
        if(mWidth != width || mHeight != height){

            mWidth = width;
            mHeight = height;
            // Y runs negative, so the quad hangs down from the origin; setSize(2,3) spans x 0..2
            // and y 0..-3.
            float[] vertices = new float[]{
                    0, 0, 0,
                    0, -height, 0,
                    width, 0, 0,

                    width, 0, 0,
                    0, -height, 0,
                    width, -height, 0};

            vertexBuffer.put(vertices);
            vertexBuffer.position(0);
        }
    }

    public void draw(Sprite sprite) {
        // 起始/结束状态
        if (alpha == 1 || alpha == 0){
            final ShaderProgram  mTintProgram = ShaderPrograms.tintedTextureProgram;

            mTintProgram.bind();
            GLES20.glUniformMatrix4fv(mTintProgram.muMVPMatrixHandle, 1, false, sprite.worldMatrix, 0);
            mTintProgram.glVertexPointer(3, GLES20.GL_FLOAT,
                    false, 0, vertexBuffer);
            mTintProgram.glTexCoordPointer(2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            // Keeps the first channel at 255 and lowers the other three by tintOffset, so 55 gives
            // 200.
            mTintProgram.uniformColor(255, 255 - tintOffset, 255 - tintOffset, 255 - tintOffset);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Alpha 1 shows alphaTextureId alone, and alpha 0 shows textureId alone.
            int targetTextureId = alpha == 1 ? alphaTextureId : textureId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, targetTextureId);
            GLDebug.recordTexture(SpriteBatcher.assistTag,targetTextureId,0,0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);

            mTintProgram.glDisableVertexPointer();
            mTintProgram.glDisableCoordPointer();

            // Leaves texture unit 0 active with no texture bound.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        } else if (textureId != -1 && alphaTextureId != -1){
            final ShaderProgram  mProgram = ProgramHolder.textureMixFilter;

            mProgram.bind();
            // The mix program blends the two bound textures by this factor.
            ProgramHolder.textureMixFilter.setAlpha(alpha);

            GLES20.glUniformMatrix4fv(mProgram.muMVPMatrixHandle, 1, false, sprite.worldMatrix, 0);

            mProgram.glVertexPointer(3, GLES20.GL_FLOAT,
                    false, 0, vertexBuffer);

            mProgram.glTexCoordPointer(2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            ShaderUtils.checkGlErrorSimple("");
            mProgram.uniformColor(255, 255 - tintOffset, 255 - tintOffset, 255 - tintOffset);
            ShaderUtils.checkGlErrorSimple("");

            // 第一张图
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, alphaTextureId);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);

            mProgram.glDisableVertexPointer();
            mProgram.glDisableCoordPointer();

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

}
