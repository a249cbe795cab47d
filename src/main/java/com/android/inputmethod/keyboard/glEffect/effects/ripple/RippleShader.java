/*
 * Shader program that draws a texture with a circular ripple around a centre point. The vertex
 * stage shifts texture coordinates near the centre and adds a tint, and the fragment stage applies
 * it. Uniform locations are looked up once the program is built, and the setters write to
 * whichever program is current.
 */
package com.android.inputmethod.keyboard.glEffect.effects.ripple;

import android.opengl.GLES20;

import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.scene.Vector3;

class RippleShader extends ShaderProgram {
    private int uRatioLoc;
    private int uRadiusLoc;
    private int uCenterLoc;
    final RippleSprite owner;

    public RippleShader(RippleSprite rippleSprite) {
        this.owner = rippleSprite;
        // Value is 1 at the centre and falls smoothly to 0 at u_radius. Each texture coordinate is
        // shifted by its offset from the centre times value*0.11, with y also scaled by u_ratio.
        // The tint is value*0.5 times a fixed colour.
        setVertexShader("uniform mat4 MATRIX_MVP;\nuniform float u_ratio;\nuniform float u_radius;\nuniform vec2 u_center;\nattribute vec2 a_texCoord;\nattribute vec4 a_position;\nvarying vec2 v_texCoord;\nvarying vec4 v_color;\n\nvoid main() {\n\nfloat distance = length(u_center - a_texCoord);\nfloat value = (1.0 - smoothstep(0.0, u_radius, distance));\nfloat valueVertex = value * 0.11;\nfloat u = a_texCoord.x - (u_center.x - a_texCoord.x)* valueVertex;\nfloat v = a_texCoord.y - (u_center.y - a_texCoord.y)* valueVertex * u_ratio;\n\ngl_Position = MATRIX_MVP * a_position;\nv_texCoord = vec2(u,v);\nv_color = value *0.5 * vec4(0.2,0.4,0.5,1.0);\n\n}");
        // The tint is weighted by the texel's alpha, so fully transparent areas stay untinted.
        setFragmentShader("precision mediump float;\nvarying vec2 v_texCoord;\nvarying vec4 v_color;\n\nuniform sampler2D sTexture;\nvoid main() {\nvec4 color = texture2D(sTexture, v_texCoord);\ngl_FragColor = v_color*color.a + color;\n}");
    }

    @Override
    public boolean onProgramCreated() {
        // Locations exist only after linking, so this lookup must come before any setter is
        // called.
        this.uRatioLoc = getUniformLocation("u_ratio");
        this.uRadiusLoc = getUniformLocation("u_radius");
        this.uCenterLoc = getUniformLocation("u_center");
        return super.onProgramCreated();
    }

    public void setRatio(float f) {
        // glUniform writes to the program currently in use, so this program must be bound before
        // each setter is called.
        GLES20.glUniform1f(this.uRatioLoc, f);
    }

    public void setCenter(Vector3 vector3) {
        GLES20.glUniform2f(this.uCenterLoc, vector3.x, vector3.y);
    }

    public void setRadius(float f) {
        GLES20.glUniform1f(this.uRadiusLoc, f);
    }
}
