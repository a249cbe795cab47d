/*
 * Describes one body kind from the scene JSON: its shape code, pixel size, count, texture, atlas
 * region and whether it spawns above the view.
 */
package com.cmcm.gl.engine.c3dengine.physics;

import com.cmcm.gl.engine.atlas.AtlasRect;

class BodySpec {
	public int shape;
	public float radius;
	public float width;
	public float height;
	public String texturePath;
	public int count;
	public AtlasRect textureRegion;
	public SceneTexture texture;
	
	public boolean above;
}
