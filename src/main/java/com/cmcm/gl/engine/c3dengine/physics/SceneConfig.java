/*
 * Builds the body list for a physics scene: each add call fills a BodySpec with a shape code,
 * size, count and texture path, appends it to bodies and adds its count to bodyCount, keeping that
 * field the sum of all counts added.
 */
package com.cmcm.gl.engine.c3dengine.physics;

import java.util.ArrayList;

public class SceneConfig {
	public int bodyCount;

	public float gravityDamping = 1;
	public float unit = 250;
	public boolean hasAbove = false;
 
    public ArrayList<BodySpec> bodies = new ArrayList<BodySpec>();
    
    public BodySpec addPolygon(int count, float width, float height, String texturePath) {
    	BodySpec spec = new BodySpec();
    	// 2: polygon
    	spec.shape = 2;
    	spec.texturePath = texturePath;
    	spec.width = width;
    	spec.height = height;
    	spec.count = count;
    	bodyCount += count;
    	bodies.add(spec);
    	return spec;
    }

    public BodySpec addCircle(int count, float radius, String texturePath) {
    	BodySpec spec = new BodySpec();
    	// 1: circle
    	spec.shape = 1;
    	spec.texturePath = texturePath;
    	spec.radius = radius;
    	// A circle's bounding size is its diameter, so radius 10 gives width and height 20.
    	spec.width = spec.height = radius * 2;
    	spec.count = count;
    	bodyCount += count;
    	bodies.add(spec);
    	return spec;
    }
}
