/*
 * Keeps a growable list of ImageInfo records, empty when created.
 */
package com.cmcm.gl.engine.c3dengine.atlas;

import java.util.ArrayList;

public class ImageList {
	ArrayList<ImageInfo>	images=new ArrayList<ImageInfo>();
	

}
