/*
 * Draws an anti-aliased ring on a textured quad. The fragment shader fades the color out beyond an
 * outer radius and inside an inner radius, both measured from the quad centre in texture
 * coordinates. Unlike the circle shader, the radii and fade width are separate uniforms, each with
 * its own setter. Each setter writes straight to its uniform, so the setters must run while this
 * program is in use.
 */
package com.cmcm.gl.engine.graphics.shader;

import android.opengl.GLES20;

public class RingProgram extends ShaderProgram
{
    public int colorHandle;
    public int antiAliasHandle;
    public int radiusOutsideHandle;
    public int radiusInsideHandle;
    
	public RingProgram()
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
	          + "uniform float iRadiusOutside;      \n"
	          + "uniform float iRadiusInside;      \n"
              + "uniform float iAntiAlias; \n"
              + "vec4 circle(float radOutside,float radInside);"
              +  "void main(void){"
              +          "vec4 layer1 = vec4(.0,.0,.0,.0);\n"  
              +          "vec4 layer2 = circle(iRadiusOutside,iRadiusInside);\n" 
              +          "gl_FragColor = mix(layer1, layer2, layer2.a);\n" 
              +          "}"
              + "vec4 circle(float radOutside,float radInside) {\n"   
              +        "vec2 p = -0.5 + v_texCoord;"  
              +        "float d = length(p)-radOutside ;\n"  
              +        "float d2 = length(p)-radInside;\n"  
              +        "float t1 = smoothstep(0.0,iAntiAlias, d);\n" 
              +        "float t2 = smoothstep(iAntiAlias,0.0, d2);\n" 
              +        "return iColor*(1.0-(t1+t2));\n"   
              +        "}";

         
        setVertexShader( sVertShader );
        setFragmentShader( sFragShader );
	}
	
    @Override
    public boolean onProgramCreated() {
    	colorHandle = getUniformLocation("iColor");
    	radiusOutsideHandle = getUniformLocation("iRadiusOutside");
    	radiusInsideHandle = getUniformLocation("iRadiusInside");
    	antiAliasHandle = getUniformLocation("iAntiAlias");
    	return super.onProgramCreated();
    }

    public void setAntiAlias(float a) {
    	
    	GLES20.glUniform1f(antiAliasHandle, a);
    }
    
    /**
     * Values are in texture-coordinate units from the quad centre, so 0.5 reaches the quad's edge.
     */
    public void setRadiusOutside(float a) {
    	
    	GLES20.glUniform1f(radiusOutsideHandle, a);
    }
    
    public void setRadiusInside(float a) {
    	
    	GLES20.glUniform1f(radiusInsideHandle, a);
    }
    
}
