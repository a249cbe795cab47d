/*
 * Pairs a render mode with a texture name.
 */
package com.a.a.a.resource;

public class Sprite {
	public int renderMode;
	public String textureName;
}
