package com.cmcm.gl.engine.matrix;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cmcm.gl.engine.scene.Vector3;

/**
 * Static helpers for GL matrices, sharing static scratch buffers between calls.
 */
public class GlMatrixUtils {
    private static float[] tmpMatrix3 = new float[9];
    private static float[] workBuffer = new float[32];
    private static float[] matrixValues = new float[9];
    private static float[] tmpMatrixA = new float[16];
	private static float[] tmpMatrixB = new float[16];
    private static float[] outVec4 = new float[] { 0, 0, 0, 1 };
    private static float[] inVec4 = new float[] { 0, 0, 0, 1 };
    private static int[] viewport = new int[] { 0, 0, 0, 0 };
    private static float[] screenPoint = new float[] { 0, 0 };

    public static void translate(float[] matrix, float x, float y, float z) {
        Matrix.translateM(matrix, 0, x, y, z);
    }

    /**
     * Writes a rotation matrix of the given angle in degrees around the axis (x, y, z).
     *
     * @param result the matrix where the result will be stored.
     * @param index  the index of the matrix where the result will be stored.
     * @param angle  amount of rotation along the axis
     * @param axisX  x factor of the rotation axis
     * @param axisY  y factor of the rotation axis
     * @param axisZ  z factor of the rotation axis
     */
    public static void setRotation(float[] result, int index, float angle,
            float axisX, float axisY, float axisZ) {
        result[index + 3] = 0f;
        result[index + 7] = 0f;
        result[index + 11] = 0f;
        result[index + 12] = 0f;
        result[index + 13] = 0f;
        result[index + 14] = 0f;
        result[index + 15] = 1f;
        float a = angle * (float) (Math.PI / 180.0);
        float s = (float) Math.sin(a);
        float c = (float) Math.cos(a);
        if (1.0f == axisX && 0.0f == axisY && 0.0f == axisZ) {
            result[index + 5] = c;
            result[index + 10] = c;
            result[index + 6] = s;
            result[index + 9] = -s;
            result[index + 1] = 0f;
            result[index + 2] = 0f;
            result[index + 4] = 0f;
            result[index + 8] = 0f;
            result[index + 0] = 1f;
        } else if (0.0f == axisX && 1.0f == axisY && 0.0f == axisZ) {
            result[index + 0] = c;
            result[index + 10] = c;
            result[index + 8] = s;
            result[index + 2] = -s;
            result[index + 1] = 0f;
            result[index + 4] = 0f;
            result[index + 6] = 0f;
            result[index + 9] = 0f;
            result[index + 5] = 1f;
        } else if (0.0f == axisX && 0.0f == axisY && 1.0f == axisZ) {
            result[index + 0] = c;
            result[index + 5] = c;
            result[index + 1] = s;
            result[index + 4] = -s;
            result[index + 2] = 0f;
            result[index + 6] = 0f;
            result[index + 8] = 0f;
            result[index + 9] = 0f;
            result[index + 10] = 1f;
        } else {
            float len = Matrix.length(axisX, axisY, axisZ);
            if (1.0f != len) {
                float recipLen = 1.0f / len;
                axisX *= recipLen;
                axisY *= recipLen;
                axisZ *= recipLen;
            }
            float nc = 1.0f - c;
            float xy = axisX * axisY;
            float yz = axisY * axisZ;
            float zx = axisZ * axisX;
            float xs = axisX * s;
            float ys = axisY * s;
            float zs = axisZ * s;
            result[index + 0] = (axisX * axisX * nc) + c;
            result[index + 4] = (xy * nc) - zs;
            result[index + 8] = (zx * nc) + ys;
            result[index + 1] = (xy * nc) + zs;
            result[index + 5] = (axisY * axisY * nc) + c;
            result[index + 9] = (yz * nc) - xs;
            result[index + 2] = (zx * nc) - ys;
            result[index + 6] = (yz * nc) + xs;
            result[index + 10] = (axisZ * axisZ * nc) + c;
        }
    }

    public static float[] toGlMatrix(android.graphics.Matrix src, float[] target) {
        android.graphics.Matrix innerAndroidMatrix = new android.graphics.Matrix();
        innerAndroidMatrix.preConcat(src); //Add the src matrix
        innerAndroidMatrix.preScale(1.0f, -1.0f);
        innerAndroidMatrix.postScale(1.0f, -1.0f);
        android.graphics.Matrix alignMatrix = innerAndroidMatrix;
        float[] tmpValues = matrixValues;
        alignMatrix.getValues(tmpValues);
        // Copy the read values
        target[0] = tmpValues[0];
        target[1] = tmpValues[3];
        target[2] = 0.0f;
        target[3] = 0.0f;
        target[4] = tmpValues[1];
        target[5] = tmpValues[4];
        target[6] = 0.0f;
        target[7] = 0.0f;
        target[8] = 0.0f;
        target[9] = 0.0f;
        target[10] = 1.0f;
        target[11] = 0.0f;
        target[12] = tmpValues[2];
        target[13] = tmpValues[5];
        target[14] = 0.0f;
        target[15] = 1.0f;
        return target;
    }

    /**
     * Projects the origin through the given matrix and scales the result by half the viewport size.
     *
     * @return the projected x and y, in a shared array.
     */
    public static float[] toScreenCoords(float[] mvMatrix) {
        // Get the point output by the matrix application (translation, rotations, scale..)
        Matrix.multiplyMV(outVec4, 0, mvMatrix, 0, inVec4, 0);

        // Get the viewport area so that we can obtain the screen coordinates from the clip space.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

        screenPoint[0] = (outVec4[0] / outVec4[3]) * (viewport[2] / 2);
        screenPoint[1] = (outVec4[1] / outVec4[3]) * (viewport[3] / 2);
        return screenPoint;
    }

    /**
     * Converts an Open GL matrix to an Android one, flipping the Y axis around it.
     *
     * @param src    the open gl matrix to use
     * @param result the matrix where the result is returned
     */
    public static void toAndroidMatrix(float[] src, android.graphics.Matrix result) {
        // Build the Y flip matrix [1, -1, 1].
        float[] work = tmpMatrixA;
		Matrix.setIdentityM(work, 0);
        Matrix.scaleM(work, 0, 1f, -1f, 1f);
		
		// Start from identity and apply the flip
		float[] displayMatrix = tmpMatrixB;
		Matrix.setIdentityM(displayMatrix, 0);
		Matrix.multiplyMM(displayMatrix, 0, work, 0, displayMatrix, 0);
		
		// Concatenate the source matrix
		Matrix.multiplyMM(displayMatrix, 0, src, 0, displayMatrix, 0);
		
        // Flip back
        Matrix.multiplyMM(displayMatrix, 0, work, 0, displayMatrix, 0);

        // Copy the 2D part into the 3x3 values
        float[] outputMatrixValues = tmpMatrix3;
        outputMatrixValues[0] = displayMatrix[0];
        outputMatrixValues[1] = displayMatrix[4];
        outputMatrixValues[2] = displayMatrix[12];
        outputMatrixValues[3] = displayMatrix[1];
        outputMatrixValues[4] = displayMatrix[5];
        outputMatrixValues[5] = displayMatrix[13];
        outputMatrixValues[6] = 0;
        outputMatrixValues[7] = 0;
        outputMatrixValues[8] = 1;

        result.setValues(outputMatrixValues);
    }

    public static void applyRotation(float[] target, Vector3 rotation) {
        applyRotationXYZ(target, workBuffer, rotation);
    }

    public static void applyRotationXYZ(float[] target, float[] workMatrix, Vector3 rotation) {
        multiplyRotation(target, workMatrix, rotation.x, 1, 0, 0);
        multiplyRotation(target, workMatrix, rotation.y, 0, 1, 0);
        multiplyRotation(target, workMatrix, rotation.z, 0, 0, 1);
    }

    public static void multiplyRotation(float[] target, float[] work, float angle, float axisX, float axisY, float axisZ) {
        setRotation(work, 0, angle, axisX, axisY, axisZ);
        System.arraycopy(target, 0, work, 16, 16);
        Matrix.multiplyMM(target, 0, work, 16, work, 0);

    }

    public static void scale(float[] matrix, float x, float y, float z) {
        Matrix.scaleM(matrix, 0, x, y, z);
    }
}
