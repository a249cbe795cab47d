/*
 * Wraps a model shader given as source text or as raw resource ids. After the shader is built, it
 * records the locations of a fixed set of attribute and uniform names: matrices, light direction,
 * time, alpha, color and up to four samplers. Subclasses add behaviour through empty hooks, and
 * onShaderCreated runs once every handle is stored. A counter, reset by each program bind, hands
 * out texture unit numbers, and glTexture turns them into GL_TEXTUREn constants.
 */
package com.cmcm.gl.engine.graphics.shader;

import android.opengl.GLES20;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.shader.util.ShaderUtils;

public class ModelShaderProgram extends ShaderProgram
{
  public int muModelViewMatrixHandle;
  public int muLightDirHandle;
  public int muTimeHandle;
  public int muFloatHandle;

  public int muNormalMatrixHandle; // model to eye
  public int muMATRIX_T_MVHandle; // eye to cube
  public int muMATRIX_P_Handle; // project matrix
  
  
  public int muTextureHandle0 = -1;
  public int muTextureHandle1 = -1;
  public int muTextureNormalHandle0 = -1;
  public int muTextureCubemapHandle0 = -1;

  public ModelShaderProgram()
  {	  
  }
  
  /**
   * Both sources are read through the context held by FrameClock, so that context must be
   * available before this constructor runs.
   */
  public ModelShaderProgram(int vertShaderFile, int fragShaderFile)
  {
	  String sVert = ShaderUtils.readRawResource(FrameClock.getContext(), vertShaderFile);
	  String sFrag = ShaderUtils.readRawResource(FrameClock.getContext(), fragShaderFile);
	  setVertexShader(sVert);
	  setFragmentShader(sFrag);
  }
  
  public ModelShaderProgram(String sVert, String sFrag)
  {
	  setVertexShader(sVert);
	  setFragmentShader(sFrag);
  }

  /**
   * This method is final, so subclasses add their own lookups in onShaderCreated instead. GL
   * returns -1 for any name the shader does not actively use, and isAdvanceTextureShader relies on
   * that.
   */
  @Override
  public final boolean onProgramCreated()
  {
    muAlphaHandle = GLES20.glGetAttribLocation(this.id, "a_alpha");
    maPositionHandle = GLES20.glGetAttribLocation(this.id, "a_position");
    muMVPMatrixHandle = GLES20.glGetUniformLocation(this.id, "MATRIX_MVP");
    maTextureHandle = GLES20.glGetAttribLocation(this.id, "a_texCoord");
    maColorHandle = GLES20.glGetAttribLocation(this.id, "a_color");
    maNormalHandle = GLES20.glGetAttribLocation(this.id, "a_normal");

    muNormalMatrixHandle = GLES20.glGetUniformLocation(this.id, "MATRIX_IT_MV");
    muMATRIX_T_MVHandle = GLES20.glGetUniformLocation(this.id, "MATRIX_T_MV");
    muMATRIX_P_Handle = GLES20.glGetUniformLocation(this.id, "MATRIX_P");
    muModelViewMatrixHandle = GLES20.glGetUniformLocation(this.id, "MATRIX_MV");

    muLightDirHandle = GLES20.glGetUniformLocation(this.id, "u_lightDir");
    muTimeHandle = GLES20.glGetUniformLocation(this.id, "u_time");
    muAlphaHandle = GLES20.glGetUniformLocation(this.id, "u_alpha");
    muColorHandle = GLES20.glGetUniformLocation(this.id, "u_color");
    muFloatHandle = GLES20.glGetUniformLocation(this.id, "u_float");
    muTextureHandle0 = GLES20.glGetUniformLocation(this.id, "texture0");
    muTextureHandle1 = GLES20.glGetUniformLocation(this.id, "texture1");
    muTextureNormalHandle0 = GLES20.glGetUniformLocation(this.id, "textureNormal0");
    muTextureCubemapHandle0 = GLES20.glGetUniformLocation(this.id, "textureCubemap0");
    
    // This hook runs only after every handle above is assigned, so subclass code can read them
    // all.
    onShaderCreated();

    return false;
  }
  
  /**
   * These hooks do nothing by default and exist for subclasses to override.
   */
  public void onShaderCreated(){};
  
  public void onShaderBind( Model2 model ){};
  public void onShaderUnbind(){};
  
  /**
   * True when the shader uses texture0, textureNormal0 or textureCubemap0; texture1 alone does not
   * count.
   */
  public boolean isAdvanceTextureShader()
  {
	  return muTextureCubemapHandle0 != -1 || muTextureHandle0 != -1 || muTextureNormalHandle0 != -1;
  }
  
  // maps a texture unit index to its GL_TEXTUREn constant
  public final static int glTexture( int id )
  {
	  // Ids 0 to 6 map to their own unit. Any other value, including negatives and anything above
	  // 7, falls to GL_TEXTURE7; for example, 9 gives GL_TEXTURE7.
	  int tex = 0;
	  switch(id)
	  {
	  case 0:
		  tex = GLES20.GL_TEXTURE0;
		  break;
	  case 1:
		  tex = GLES20.GL_TEXTURE1;
		  break;
	  case 2:
		  tex = GLES20.GL_TEXTURE2;
		  break;
	  case 3:
		  tex = GLES20.GL_TEXTURE3;
		  break;
	  case 4:
		  tex = GLES20.GL_TEXTURE4;
		  break;
	  case 5:
		  tex = GLES20.GL_TEXTURE5;
		  break;
	  case 6:
		  tex = GLES20.GL_TEXTURE6;
		  break;
	  default:
		  tex = GLES20.GL_TEXTURE7;
		  break;
	  
	  }
	  return tex;
  }

  /**
   * Index of the last texture unit handed out since the last bind; -1 means none yet.
   */
  private int mTextureIndex = -1;
  private void resetTextureIndex()
  {
	  mTextureIndex = -1;
  }
  
  /**
   * This only advances the counter and makes no GL call. After a bind, the first call returns 0
   * and the third returns 2, which glTexture maps to GL_TEXTURE2.
   */
  public final int bindTexture()
  {
	  mTextureIndex ++;    	
	  return mTextureIndex;
  }

  /**
   * Resetting on every bind makes unit numbering start at 0 again for each use of the program.
   */
  @Override
  protected final void onProgramBind()
  {
	  resetTextureIndex();
  }
}
