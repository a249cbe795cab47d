/*
 * Plain holder for a 3D position plus texture coordinates.
 */
package com.cmcm.gl.engine.draw.assist;

class Vertex {
	public float posX;
	public float posY;
	public float posZ;
	public float texU;
	public float texV;
}
