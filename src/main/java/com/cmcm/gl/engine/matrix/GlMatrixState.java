/*
 * Keeps a static stack of 4x4 transforms, 16 floats per level, beside a stack of five color
 * factors per level, with room for 32 levels after reset. Transforms and color changes act on the
 * top level only. save copies the top level into the next one and moves up, and restore moves back
 * down, dropping what changed since. reset must run before any other call because it allocates the
 * stacks. loadMatrix and loadMatrixWithAlpha return both stacks to a single identity level with
 * every color factor at 1.
 */
package com.cmcm.gl.engine.matrix;

import android.opengl.Matrix;

import com.cmcm.gl.engine.scene.RgbaColor;

public class GlMatrixState {
    public static float[] matrixStack;
    public static int matrixOffset;
    /**
     * Holds two matrices side by side: the new rotation at 0 and a copy of the current top at 16,
     * so the product can be written back over the top.
     */
    private static float[] tmpRotate;
    // Five color factors per stack level, the first one being the opacity.
    public static float[] colorStack;
    public static int colorOffset;

    public static float[] modelScratch;
    public static float[] invScratch;
    public static float[] colorScratch;
    public static float[] stateScratch;
    public static float[] projScratch;
    public static float[] viewScratch;
    public static float[] mulScratch;

    /**
     * getColor fills and returns this one instance, so each call overwrites what an earlier caller
     * received.
     */
    public static ColorValues colorResult = new ColorValues();

    /**
     * Holds the matrix passed to loadMatrix apart from the stack, whose base level is set to
     * identity instead.
     */
    public static float[] currentMatrix = new float[16];


    public static void reset() {
        matrixOffset = 0;
        colorOffset = 0;
        modelScratch = new float[16];
        invScratch = new float[16];
        colorScratch = new float[16];
        stateScratch = new float[16];
        projScratch = new float[16];
        viewScratch = new float[16];
        mulScratch = new float[16];

        allocate(32);
    }

    public static void scale(float x, float y,
                             float z) {
        Matrix.scaleM(matrixStack, matrixOffset, x, y, z);
    }

    public static void rotate(float a, float x, float y, float z) {
        Matrix.setRotateM(tmpRotate, 0, a, x, y, z);
        // The top is multiplied by the rotation on its right. The copy is needed because
        // multiplyMM must not write over its own inputs.
        System.arraycopy(matrixStack, matrixOffset, tmpRotate, 16, 16);
        Matrix.multiplyMM(matrixStack, matrixOffset, tmpRotate, 16, tmpRotate, 0);
    }

    public static void multiplyColor(float opacity, RgbaColor rgba) {
        if (rgba == null) {
            // Opacity arrives on a 0-255 scale, so 128 scales the factor by about 0.502.
            colorStack[colorOffset] *= opacity / 255.0f;
        } else {
            colorStack[colorOffset] *= opacity / 255.0f;
            colorStack[colorOffset + 1] *= rgba.alphaF;
            colorStack[colorOffset + 2] *= rgba.redF;
            colorStack[colorOffset + 3] *= rgba.greenF;
            colorStack[colorOffset + 4] *= rgba.blueF;
        }
    }

    private static void allocate(int maxDepth) {
        matrixStack = new float[16 * maxDepth];
        colorStack = new float[5 * maxDepth];
        colorStack[0] = colorStack[1] = colorStack[2] = colorStack[3] = colorStack[4] = 1.0f;
        tmpRotate = new float[2 * 16];
        loadIdentity();
    }

    public static void loadMatrix(float[] matrix) {
        matrixOffset = 0;
        colorOffset = 0;
        colorStack[0] = colorStack[1] = colorStack[2] = colorStack[3] = colorStack[4] = 1.0f;
        loadIdentity();
        System.arraycopy(matrix, 0, currentMatrix, 0, 16);
    }

    public static void loadMatrixWithAlpha(float[] matrix,
                                           float opacity) {
        matrixOffset = 0;
        colorOffset = 0;
        colorStack[0] = colorStack[1] = colorStack[2] = colorStack[3] = colorStack[4] = 1.0f;
        loadIdentity();
        System.arraycopy(matrix, 0, currentMatrix, 0, 16);
        multiplyColor(opacity, null);
    }

    public static void restore() {
        checkBounds(-1);
        moveTop(-1);
    }

    public static void translate(float x, float y, float z) {
        Matrix.translateM(matrixStack, matrixOffset, x, y, z);
    }

    private static void checkBounds(int dirDepth) {
        // For example, restore at offset 0 gives -16 and underflows, while save at level 31 of 32
        // reaches 528, past the 512-float stack, and overflows.
        if (dirDepth * 16 + matrixOffset < 0) {
            throw new IllegalArgumentException("stack underflow");
        }
        if (dirDepth * 16 + matrixOffset + 16 > matrixStack.length) {
            throw new IllegalArgumentException("stack overflow");
        }
    }

    public static void save() {
        checkBounds(1);
        // The new level starts as a copy of the current one, so later changes build on the
        // parent's transform and color.
        System.arraycopy(colorStack, colorOffset, colorStack, colorOffset + 5, 5);
        System.arraycopy(matrixStack, matrixOffset, matrixStack, matrixOffset + 16, 16);
        moveTop(1);
    }

    private static void moveTop(int dirDepth) {
        matrixOffset += 16 * dirDepth;
        colorOffset += 5 * dirDepth;
    }

    private static void loadIdentity() {
        Matrix.setIdentityM(matrixStack, matrixOffset);
    }

    public static ColorValues getColor() {
        colorResult.opacity = colorStack[colorOffset];
        colorResult.redScale = colorStack[colorOffset + 2];
        colorResult.greenScale = colorStack[colorOffset + 3];
        colorResult.blueScale = colorStack[colorOffset + 4];
        colorResult.alphaScale = colorStack[colorOffset + 1];

        return colorResult;
    }
}
