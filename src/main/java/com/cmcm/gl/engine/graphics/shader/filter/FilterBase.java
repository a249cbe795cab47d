package com.cmcm.gl.engine.graphics.shader.filter;

import android.opengl.GLES20;

import com.cmcm.gl.engine.graphics.shader.ShaderProgram;

/**
 * A one-dimensional blur pass: the fragment shader sums texels of sTexture spaced by u_step around v_texCoord.
 */
public class FilterBase extends ShaderProgram {
    public static final String VERTEX_SHADER = "uniform mat4 MATRIX_MVP;\nattribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord;\nvarying vec2 v_texCoord;\nvoid main() {\n"
            + "gl_Position = MATRIX_MVP * a_position;\nv_texCoord = a_texCoord;\n}";

    private int stepHandle = -1;

    /** weights[0] is the centre tap, weights[i] the pair of taps i steps away on either side. */
    public FilterBase(float... weights) {
        StringBuilder frag = new StringBuilder("precision mediump float;\nvarying vec2 v_texCoord;\n"
                + "uniform sampler2D sTexture;\nuniform vec2 u_step;\nvoid main() {\n"
                + "vec4 sum = texture2D(sTexture, v_texCoord) * " + weights[0] + ";\n");
        for (int i = 1; i < weights.length; i++) {
            frag.append("sum += (texture2D(sTexture, v_texCoord + u_step * ").append(i)
                    .append(".0) + texture2D(sTexture, v_texCoord - u_step * ").append(i)
                    .append(".0)) * ").append(weights[i]).append(";\n");
        }
        setVertexShader(VERTEX_SHADER);
        setFragmentShader(frag.append("gl_FragColor = sum;\n}").toString());
    }

    @Override
    public boolean onProgramCreated() {
        stepHandle = getUniformLocation("u_step");
        return super.onProgramCreated();
    }

    /** Direction 0 steps along x, 1 along y, one texel of a width x height target per step. */
    public void setStep(int direction, int width, int height) {
        GLES20.glUniform2f(stepHandle, direction == 0 ? 1f / width : 0f, direction == 0 ? 0f : 1f / height);
    }
}
