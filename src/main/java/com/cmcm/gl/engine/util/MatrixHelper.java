/*
 * Builds model matrices that place a mesh over a screen rectangle and uploads a combined matrix to
 * a shader program. initLayer and setRectMatrix both translate to the rectangle's left edge with
 * top negated, then scale the mesh's own size to the rectangle's size. setLayerRect applies
 * initLayer to the shared quad mesh.
 */
package com.cmcm.gl.engine.util;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.mesh.GridMesh;
import com.cmcm.gl.engine.mesh.Meshes;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.node.Sprite;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;

public class MatrixHelper {


    /**
     * 初始化frame
     *
     * @param src
     * @param start
     */
    public static void initLayer(GridMesh frame, float[] src, int start, Sprite layer, float left, float top, float right, float bottom) {

        layer.mesh = frame;

        // local matrix and scale
        System.arraycopy(src, start, layer.localMatrix, 0, 16);
        final float rectWidth = right - left;
        final float rectHeight = bottom - top;
        // Example: a 100-wide rectangle over a mesh 50 wide gives scaleX 2, so the mesh spans the
        // rectangle.
        final float scaleX = rectWidth / (float) frame.getWidth();
        final float scaleY = rectHeight / (float) frame.getHeight();

        Matrix.translateM(layer.localMatrix, 0, left, -top, 0);
        Matrix.scaleM(layer.localMatrix, 0, scaleX, scaleY, 1.0f);

        // relative x, y
        layer.width = rectWidth * src[start + 0];
        layer.height = rectHeight * src[start + 5];

    }



    public static void setRectMatrix(float[] matrixArray, float left, float top, float right, float bottom) {
        Matrix.setIdentityM(matrixArray, 0);
        float scaleX = (right - left) / (float) Meshes.quad.getWidth();
        float scaleY = (bottom - top) / (float) Meshes.quad.getHeight();
        Matrix.translateM(matrixArray, 0, left, -top, 0);
        Matrix.scaleM(matrixArray, 0, scaleX, scaleY, 1f);
    }


    public static void setLayerRect(float[] src, int start, Sprite layer, float left, float top, float right, float bottom) {

        final GridMesh frame = Meshes.quad;

        initLayer(frame, src, start, layer, left, top, right, bottom);

    }

    public static void uploadMvpMatrix(float[] modelMatrix, ShaderProgram mProgram) {
        // Stores modelScratch times modelMatrix back into modelMatrix before uploading it, so the
        // caller's array is overwritten.
        Matrix.multiplyMM(modelMatrix, 0, GlMatrixState.modelScratch, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(mProgram.muMVPMatrixHandle, 1, false, modelMatrix, 0);
    }



}
