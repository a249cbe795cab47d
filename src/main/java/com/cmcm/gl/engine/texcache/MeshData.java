/*
 * Plain holder for a mesh's vertex count, scale, vertex and texture coordinate arrays, and state.
 */
package com.cmcm.gl.engine.texcache;

import com.cmcm.gl.engine.scene.RgbaColor;

public class MeshData {

	private static RgbaColor helper=new RgbaColor();

	public int vertexCount;
	public float scale;
	public float[] vertices;
	public float[] texCoords;
	public int state;

}
