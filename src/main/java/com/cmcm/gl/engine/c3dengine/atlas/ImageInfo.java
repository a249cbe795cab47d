/*
 * Holds one image's texture name, width, height and offset values.
 */
package com.cmcm.gl.engine.c3dengine.atlas;

public class ImageInfo {
	String texture;
	float width;
	float height;
	float offset;
}
