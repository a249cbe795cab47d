/*
 * Keeps a stack of 4x4 float matrices for canvas-style transforms, stored flat with 16 floats per
 * slot. The top slot, at offset topIndex and slot number index, takes every scale, rotate,
 * translate and multiply. save copies the top one slot up and moves there; restore or
 * restoreToIndex move back down, discarding later changes.
 */
package com.cmcm.gl.engine.matrix;

import android.opengl.Matrix;
import android.util.Log;

public class CanvasMatrix {
    public int index = 0;
    public float[] stack;
    public int topIndex = 0;
    private float[] tmp;
    private static final float[] scratch = new float[16];

    public CanvasMatrix() {
        allocateStack(32);
    }

    private void allocateStack(int maxDepth) {
        stack = new float[16 * maxDepth];
        tmp = new float[2 * 16];
        loadIdentity();
    }

    /**
     * Only logs an out-of-range move; moveTop does the real clamping.
     */
    private void checkBounds(int dirDepth) {
        if(dirDepth * 16 + topIndex < 0) {
            Log.e("CanvasMatrix", "stack underflow index:" + index + " topIndex:" + topIndex + " dir:" + dirDepth);
        }
        if(dirDepth * 16 + topIndex + 16 > stack.length) {
            Log.e("CanvasMatrix", "stack overflow index:" + index + " topIndex:" + topIndex + " dir:" + dirDepth);
        }
    }

    /**
     * Clamping at slot 30 keeps save's copy into the slot above inside the 32-slot array.
     */
    private void moveTop(int dirDepth) {
        topIndex += 16 * dirDepth;
        if (topIndex < 0) {
            topIndex = 0;
        } else if (topIndex > 16 * 30) {
            topIndex = 16 * 30;
        }
        index = topIndex / 16;
    }

    public void loadIdentity() {
        Matrix.setIdentityM(stack, topIndex);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(stack, topIndex, x, y, z);
    }

    public void rotate(float a, float x, float y, float z) {
        // The top is copied into tmp because multiplyMM's output must not overlap its inputs; the
        // result is top times rotation.
        Matrix.setRotateM(tmp, 0, a, x, y, z);
        System.arraycopy(stack, topIndex, tmp, 16, 16);
        Matrix.multiplyMM(stack, topIndex, tmp, 16, tmp, 0);
    }

    public void restoreToIndex(int targetIndex) {
        // For example, index 5 and target 2 give 3, moving down to offset 32.
        int dirDepth = this.index - targetIndex;
        checkBounds(-dirDepth);
        moveTop(-dirDepth);
    }

    public void multiply(float[] matrix) {
        Matrix.multiplyMM(scratch, 0, stack, topIndex, matrix, 0);
        System.arraycopy(scratch, 0, stack, topIndex, 16);
    }

    public void restore() {
        checkBounds(-1);
        moveTop(-1);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(stack, topIndex, x, y, z);
    }

    public int save() {
        checkBounds(1);
        System.arraycopy(stack, topIndex, stack, topIndex + 16, 16);
        moveTop(1);
        return index;
    }
}
