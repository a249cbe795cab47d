/*
 * Shares one StrokeTexture per stroke width, found by linear search and created and configured
 * when none matches; reset must run before obtain.
 */
package com.cmcm.gl.engine.texcache;

import android.graphics.Paint;

import java.util.ArrayList;

public class StrokeCache {
	private static ArrayList<StrokeTexture> strokes;
	
	public static StrokeTexture obtain(Paint edgePaint) {
		int count=strokes.size();
		for(int i=0;i<count;i++) {
			StrokeTexture stroke = strokes.get(i);
			if(stroke.matchesPaint(edgePaint)) {
				return stroke;
			}
		}
		StrokeTexture stroke = new StrokeTexture();
		stroke.configure(edgePaint);
		strokes.add(stroke);
		
		return stroke;
	}

	public static void reset() {
		strokes=new ArrayList<StrokeTexture>();
	}
	
}
