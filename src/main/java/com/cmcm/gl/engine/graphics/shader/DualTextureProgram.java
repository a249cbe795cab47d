/*
 * Combines two textures. Texture 0 is tinted 30% toward u_color, and the result is scaled by
 * texture 1's alpha, so the second texture acts as a mask. The sampler handles are found after the
 * program is created, and bindSamplers points them at texture units 0 and 1.
 */
package com.cmcm.gl.engine.graphics.shader;

import android.opengl.GLES20;

public class DualTextureProgram extends ShaderProgram
{
	private int texture0Sampler;
	private int texture1Sampler;
	
	public DualTextureProgram()
	{
        String sShader =    "uniform mat4 MATRIX_MVP;\n"
           + "attribute vec2 a_texCoord;\n"
           + "attribute vec4 a_position;\n"
           + "varying vec2 v_texCoord;\n"
           + "void main () {\n"
           + "gl_Position = MATRIX_MVP * a_position;\n"
           + "v_texCoord = a_texCoord;\n"
           + "}\n";
        	
         String sFragShader =    "precision mediump float;\n"
               + "varying vec2 v_texCoord;\n"
               + "uniform sampler2D sTexture0;\n"
               + "uniform sampler2D sTexture1;\n"
               + "uniform vec4 u_color;\n"
               + "void main() {\n"
               + "vec4 texColorA =  texture2D(sTexture0, v_texCoord);\n"
               + "vec4 texColorB =  texture2D(sTexture1, v_texCoord);\n"
               + "gl_FragColor = texColorB.a*mix(texColorA,u_color,0.3);\n"
               + "}";
         
         setVertexShader( sShader );
         setFragmentShader( sFragShader );
	}
	
    @Override
    public boolean onProgramCreated() {
		texture0Sampler = getUniformLocation("sTexture0");
		texture1Sampler = getUniformLocation("sTexture1");
    	return super.onProgramCreated();
    }
    
    /**
     * Call while this program is in use. The textures must already be bound to GL_TEXTURE0 (color)
     * and GL_TEXTURE1 (mask) for the samplers to read them.
     */
    public void bindSamplers() {
    	
    	GLES20.glUniform1i(texture0Sampler, 0);
    	GLES20.glUniform1i(texture1Sampler, 1);
    }
}
