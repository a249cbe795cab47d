/*
 * Defines the GLSL pair used to draw particle quads and exposes one lazily built program for all
 * emitters. The vertex stage moves each particle's centre (a_normal) by the modelview matrix, then
 * adds the corner offset (a_position) in view space, so quads keep facing the camera.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.graphics.shader.ModelShaderProgram;

/**
 * Wrapper of shader program common to all emitters
 */
public class ParticleShader extends ModelShaderProgram {

	private static ModelShaderProgram sharedShader = null;

	/**
	 * Builds the program on the first call and returns that same instance afterwards, so every
	 * caller shares one compiled program.
	 */
	public static ModelShaderProgram getShader(){
		if(sharedShader == null){		
			sharedShader = new ModelShaderProgram(SHADER_VERTEX, SHADER_FRAGMENT);
		}
		return sharedShader;
	}
	
	/**
	 * Tints colour by u_alpha. For example, a_color 1.0 with u_alpha 0.5 gives v_color 0.5, which
	 * fades the fragment's texel by half.
	 */
	protected static final String SHADER_VERTEX =
		"precision mediump float;\n"+		//required	for ES 2.0
		"attribute vec4 a_position;\n"+
		"attribute vec4 a_color;\n"+
		"attribute vec2 a_texCoord;\n"+
		"attribute vec4 a_normal;\n"+		//billboard coord		
		"uniform float u_alpha;      \n"+
		"uniform mat4 MATRIX_P;\n"+		//projection
		"uniform mat4 MATRIX_MV;\n"+		//modelview
		"\n"+
		"varying vec2 v_texCoord;\n"+		//pass-through
		"varying vec4 v_color;\n"+
		"\n"+
		"void main()\n"+
		"{\n"+
		"\n"+
		"    v_texCoord = a_texCoord;\n"+
		"\n"+
		"    v_color = a_color*u_alpha;\n"+
		"\n"+
		"    gl_Position = MATRIX_P * (MATRIX_MV * vec4(a_normal.x, a_normal.y, a_normal.z, 1.0) + vec4(a_position.x, a_position.y, a_position.z, 0.0));\n"+
		"\n"+
		"}\n";	
	protected static final String SHADER_FRAGMENT =
		"precision mediump float;\n"+						//required for ES 2.0
		"uniform sampler2D u_mainTex;\n"+					//actual texture	
		"varying vec2 v_texCoord;\n"+
		"varying vec4 v_color;\n"+
		"\n"+
		"void main()\n"+
		"{\n"+
		"\tvec4 col = texture2D(u_mainTex, v_texCoord)*v_color;\n"+
		"\tgl_FragColor = col;\n"+
		"}\n"+
		"\n";
	
}
