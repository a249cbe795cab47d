/*
 * Draws an anti-aliased filled circle on a textured quad. The fragment shader measures each
 * fragment's distance from the quad centre in texture coordinates and fades the uniform color to
 * transparent beyond the radius. Uniform handles are looked up once the program exists, and
 * setAntiAlias writes two uniforms, so it must run while this program is in use.
 */
package com.cmcm.gl.engine.graphics.shader;

import android.opengl.GLES20;

public class CircleProgram extends ShaderProgram
{
    /**
     * No setter here writes iColor; callers upload the color through this handle.
     */
    public int colorHandle;
    public int antiAliasHandle;
    public int radiusHandle;
    
	public CircleProgram()
	{
        String sVertShader = "uniform mat4 MATRIX_MVP;\n"
				+ "attribute vec4 a_position;\n"
          + "attribute vec2 a_texCoord;      \n"
          + "varying vec2 v_texCoord;      \n"
          + "void main () {"
          +        "gl_Position = MATRIX_MVP * a_position; "
				+        "v_texCoord = a_texCoord;      \n"
				+       "}";
        	

	    String sFragShader =    "precision mediump float;\n"
	          + "varying vec2 v_texCoord;      \n"
              + "uniform vec4 iColor;      \n"
              + "uniform float iAntiAlias; \n"
              + "uniform float iRadius;      \n"
              + "vec4 circle();"
              +  "void main(void){"
              +          "vec4 layer1 = vec4(.0,.0,.0,.0);\n"  
              +          "vec4 layer2 = circle();\n" 
              +          "gl_FragColor = mix(layer1, layer2, layer2.a);\n" 
              +          "}"
              + "vec4 circle() {\n"   
              +        "vec2 p = -0.5 + v_texCoord;"  
              +        "float d = length(p)- iRadius ;\n"   
              +        "float t1 = smoothstep(0.0,iAntiAlias, d);\n" 
              +        "return iColor*(1.0-t1);\n"   
              +        "}";

         
        setVertexShader( sVertShader );
        setFragmentShader( sFragShader );
	}
	
    @Override
    public boolean onProgramCreated() {
    	colorHandle = getUniformLocation("iColor");
    	antiAliasHandle = getUniformLocation("iAntiAlias");
    	radiusHandle = getUniformLocation("iRadius");
    	return super.onProgramCreated();
    }

    /**
     * The radius is tied to the fade width so the fade always ends at 0.5, the edge of the quad: a
     * = 0.05 gives radius 0.45, fading out between 0.45 and 0.5.
     */
    public void setAntiAlias(float a) {
    	
    	GLES20.glUniform1f(antiAliasHandle, a);
    	GLES20.glUniform1f(radiusHandle, 0.5f - a);
    }
    
}
