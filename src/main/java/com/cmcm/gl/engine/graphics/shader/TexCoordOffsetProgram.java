/*
 * Draws a horizontal slice of a texture. Each vertex carries an offset and a scale attribute that
 * shift and widen its x texture coordinate. Fragments whose x coordinate falls outside 0..1 are
 * discarded, and the rest are scaled by u_alpha. The two attribute locations are looked up after
 * the program is created.
 */
package com.cmcm.gl.engine.graphics.shader;

public class TexCoordOffsetProgram extends ShaderProgram{
    private int texCoordOffsetHandle;
    private int texCoordScaleHandle;
	
    public TexCoordOffsetProgram()
    {
        String sLogoVertShader =
        "attribute vec4 a_position;      \n"
        + "uniform mat4 MATRIX_MVP;      \n"
        + "attribute vec4 a_texCoord;      \n"
        + "attribute float aTexCoordOffset;      \n"
        + "attribute float aTexCoordScale;      \n"
        + "varying vec2 v_texCoord;      \n"
        + "void main() {      \n"
        + "gl_Position = MATRIX_MVP * a_position;      \n"
        + "v_texCoord.y = a_texCoord.y;   \n"
        + "v_texCoord.x = aTexCoordOffset*1.4-0.2*aTexCoordScale + a_texCoord.x*(1.0+0.4*aTexCoordScale);   \n"
        + "}";

        String sLogoFragShader =
        "precision mediump float;      \n"
        + "varying vec2 v_texCoord;      \n"
        + "uniform sampler2D sTexture;      \n"
        + "uniform float u_alpha;      \n"
        + "void main() {      \n"
        + "if(v_texCoord.x < 0. || v_texCoord.x > 1.){\n discard;\n }else{\n gl_FragColor = u_alpha*texture2D(sTexture, v_texCoord);      \n }\n"
        + "}";
        setVertexShader( sLogoVertShader );
        setFragmentShader( sLogoFragShader );
    }
  
    
    @Override
    public boolean onProgramCreated() {
    	texCoordOffsetHandle = getAttribLocation("aTexCoordOffset");
    	texCoordScaleHandle = getAttribLocation("aTexCoordScale");
    	return super.onProgramCreated();
    }
}
