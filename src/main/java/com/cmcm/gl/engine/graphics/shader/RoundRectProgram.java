/*
 * Draws a rounded rectangle with soft edges. It works in the same units as the vertex positions
 * rather than texture coordinates, so u_size and u_radius must use those units. The vertex shader
 * passes on the position and the vertex color scaled by u_alpha. The fragment shader computes a
 * signed distance to the rounded box and uses it as coverage.
 */
package com.cmcm.gl.engine.graphics.shader;

import android.opengl.GLES20;

public class RoundRectProgram extends ShaderProgram
{
	private int radiusHandle;
	private int sizeHandle;
	
	public RoundRectProgram()
	{
		String sVertShader =
            "uniform mat4 MATRIX_MVP;      \n"
               + "attribute vec4 a_position;      \n"
               + "varying vec4 v_position;      \n"
               + "uniform float u_alpha;      \n"
               + "attribute vec4 a_color;      \n"
               + "varying vec4 v_color;      \n"
               + "void main() {      \n"
               + "gl_Position = MATRIX_MVP * a_position;      \n" 
               + " v_color = a_color*u_alpha;      \n"
               + " v_position = a_position;      \n"
               + "}";
        	
        String sFragShader =
            "precision mediump float;      \n"
            + "varying vec4 v_position;      \n"
            + "varying vec4 v_color;      \n"
            + "uniform vec2 u_size;      \n"
            + "uniform float u_radius;      \n"
            + "float roundRect(in vec2 distFromCenter, in vec2 halfSize, in float radius)  \n"
            + "{\n    float t = length(max(abs(distFromCenter) - (halfSize - radius), vec2(0.0))) - radius;\n    return smoothstep(-1.0, 1.0,t);\n\n}"
            + "void main() {      \n"
            + "  vec2 halfSize = u_size / 2. ; \n"
     + "  float p = 1. - roundRect((v_position.xy + vec2(-halfSize.x,halfSize.y))  * mat2(1., 0., 0., 1.),halfSize, u_radius); \n"
            + " gl_FragColor = p*v_color;      \n"
            + "}\n";
         setVertexShader(sVertShader);
         setFragmentShader(sFragShader);
	}
	
    @Override
    public boolean onProgramCreated() {
		sizeHandle = getUniformLocation("u_size");
		radiusHandle = getUniformLocation("u_radius");
    	return super.onProgramCreated();
    }
	
    /**
     * The radius is in position units; it must be set together with setSize while this program is
     * in use.
     */
    public void setRadius(float radius) {
    	GLES20.glUniform1f(radiusHandle, radius);
    }
    
    public void setSize(float width, float height) {
    	GLES20.glUniform2f(sizeHandle, width, height);
    }
}
