/*
 * Builds the camera's projection and look-at matrices for a screen size and writes them into the
 * static scratch arrays of GlMatrixState, which other code shares. setScreenSize derives a
 * field-of-view distance from the shorter screen side and calls setPerspective, which also sets
 * the camera's z position.
 */
package com.cmcm.gl.engine.scene;

import android.opengl.Matrix;

import com.cmcm.gl.engine.matrix.GlMatrixState;

public class Camera {

	private float nearHeight;
	private float aspectRatio;
	private float farPlane;
	private float nearPlane;
	private Vector3 position = new Vector3(0,0,0);
	private Vector3 target = new Vector3(0,0,0);
	private Vector3 up = new Vector3(0, 1, 0);

	public Vector3 getPosition(){
		return position;
	}

	/**
	 * Argument order is far plane, then near plane. The camera is placed at z = fov looking at
	 * target. With near plane 1, as setScreenSize uses, the half-height visible at the z = 0 plane
	 * is (height / fov / 2) * fov = height / 2, so one unit there is one pixel.
	 */
	public void setPerspective(float farPlane, float nearPlane, float fov, int width, int height) {
		this.farPlane = farPlane;
		this.nearPlane = nearPlane;
		this.position.z = fov;
		nearHeight = height*1.0f / fov;
		aspectRatio = width*1.0f / height;

		float scaledX = (nearHeight / 2) * aspectRatio;
		float scaledY = (nearHeight / 2);
		Matrix.frustumM(GlMatrixState.projScratch, 0, -scaledX, scaledX, -scaledY, scaledY, nearPlane, farPlane);
		Matrix.invertM(GlMatrixState.viewScratch, 0, GlMatrixState.projScratch, 0);
		Matrix.setLookAtM(GlMatrixState.mulScratch, 0, position.x, position.y, position.z, target.x, target.y, target.z, up.x, up.y, up.z);
		// projection times view; currentMatrix and colorScratch get this product before the
		// translation below.
		Matrix.multiplyMM(GlMatrixState.modelScratch, 0, GlMatrixState.projScratch, 0, GlMatrixState.mulScratch, 0);
		System.arraycopy(GlMatrixState.modelScratch, 0, GlMatrixState.currentMatrix, 0, 16);
		System.arraycopy(GlMatrixState.modelScratch, 0, GlMatrixState.colorScratch, 0, 16);
		Matrix.invertM(GlMatrixState.invScratch, 0, GlMatrixState.modelScratch, 0);
		// Only modelScratch is moved so that its origin is the top-left corner rather than the
		// screen centre.
		Matrix.translateM(GlMatrixState.modelScratch, 0, -width / 2.0f, height / 2.0f, 0.0f);
	}

	public void setScreenSize(int width,int height){
		// Example: 1080x1920 gives less = 1080 and fov = 2000, so the camera sits at z = 2000.
		int less = width<height? width: height;
		float fov = (float) less * 2000.0f / 1080.0f;
		setPerspective(14000, 1, fov, width, height);
	}

	public Vector3 getTarget(){
		return target;
	}
}
