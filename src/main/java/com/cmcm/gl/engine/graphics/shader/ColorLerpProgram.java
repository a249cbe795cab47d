/*
 * Draws a texture blended toward a flat color. The fragment shader mixes the sampled texel with
 * u_color by the lerp uniform. Only lerp gets a handle and a setter here; u_color and the sampler
 * are left to the inherited code or the caller.
 */
package com.cmcm.gl.engine.graphics.shader;

import android.opengl.GLES20;

public class ColorLerpProgram extends ShaderProgram
{
	private int lerpHandle;
	
	public ColorLerpProgram()
	{
        String sVertShader =    "uniform mat4 MATRIX_MVP;      \n"
                + "attribute vec2 a_texCoord;      \n"
                + "attribute vec4 a_position;      \n"
                + "varying vec2 v_texCoord;      \n"
                + "void main() {      \n"
                + "gl_Position = MATRIX_MVP * a_position;      \n"
                + " v_texCoord = a_texCoord;      \n"
                + "}";
	    String sFragShader =    "precision mediump float;      \n"
	          + "varying vec2 v_texCoord;      \n"
	          + "uniform sampler2D sTexture;      \n"
	          + "uniform vec4 u_color;      \n"
	          + "uniform float lerp;\n"
              + "void main() {      \n"
              + "vec4 texColorA =  texture2D(sTexture, v_texCoord);\n"
              + "gl_FragColor = mix(texColorA,u_color,lerp);\n"
              + "}";
         
        setVertexShader( sVertShader );
        setFragmentShader( sFragShader );
	}
	
    @Override
    public boolean onProgramCreated() {
    	lerpHandle = getUniformLocation("lerp");
    	return super.onProgramCreated();
    }
    
    /**
     * Passed to mix unclamped: 0 shows only the texture, 1 only u_color, and 0.25 gives 75%
     * texture and 25% color; values outside 0..1 extrapolate.
     */
    public void setLerp(float lerp) {
    	GLES20.glUniform1f(lerpHandle, lerp);
    }
}
