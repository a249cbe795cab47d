/*
 * Returns the first stored ShapeTexture matching the radii and edge paint by linear search, and
 * creates and stores one when none matches.
 */
package com.cmcm.gl.engine.texcache;

import android.graphics.Paint;

import java.util.ArrayList;

public class ShapeCache {

	/**
	 * Null until reset runs, so reset must come before obtain.
	 */
	private static ArrayList<ShapeTexture> shapes;
	
	public static ShapeTexture obtain(float radX, float radY, Paint edgePaint) {
		int count=shapes.size();
		for(int i=0;i<count;i++) {
			ShapeTexture t = shapes.get(i);
			if(t.matches(radX, radY, edgePaint)) {
				return t;
			}
		}
		
		ShapeTexture t=new ShapeTexture(radX, radY, edgePaint);
		shapes.add(t);
		return t;
	}

	public static void reset() {
		shapes=new ArrayList<ShapeTexture>();
	}

}
