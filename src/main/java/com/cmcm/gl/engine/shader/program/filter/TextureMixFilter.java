/*
 * A shader program that samples two textures at the same coordinate, blends them by u_mix and
 * multiplies the result by u_color. Uniform locations are looked up once the program is created,
 * and each bind ties sTexture0 to unit 0 and sTexture1 to unit 1. The textures themselves must be
 * bound to those units by the caller.
 */
package com.cmcm.gl.engine.shader.program.filter;

import android.opengl.GLES20;

import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.graphics.shader.filter.FilterBase;

/** Cross-fades the texture on unit 0 into the one on unit 1, tinted by u_color. */
public class TextureMixFilter extends ShaderProgram {
    /**
     * Stays -1 until onProgramCreated; GL ignores glUniform calls on location -1, so setAlpha
     * before that has no effect.
     */
    private int mixHandle = -1;
    private int sampler0 = -1;
    private int sampler1 = -1;

    public TextureMixFilter() {
        super(FilterBase.VERTEX_SHADER, "precision mediump float;\nvarying vec2 v_texCoord;\n"
                + "uniform sampler2D sTexture0;\nuniform sampler2D sTexture1;\nuniform vec4 u_color;\n"
                + "uniform float u_mix;\nvoid main() {\n"
                + "gl_FragColor = u_color * mix(texture2D(sTexture0, v_texCoord), texture2D(sTexture1, v_texCoord), u_mix);\n}");
    }

    @Override
    public boolean onProgramCreated() {
        mixHandle = getUniformLocation("u_mix");
        sampler0 = getUniformLocation("sTexture0");
        sampler1 = getUniformLocation("sTexture1");
        return super.onProgramCreated();
    }

    @Override
    protected void onProgramBind() {
        GLES20.glUniform1i(sampler0, 0);
        GLES20.glUniform1i(sampler1, 1);
    }

    /** 0 shows the first texture, 1 the second. */
    public void setAlpha(float alpha) {
        // glUniform writes to the program currently in use, so this must run after the program is
        // bound.
        GLES20.glUniform1f(mixHandle, alpha);
    }
}
