/*
 * Looks up a text texture by string, paint and canvas in a weakly held set; otherwise it sizes a
 * new one from the text bounds with a one-pixel margin and adds it to the set.
 */
package com.cmcm.gl.engine.texcache;

import android.graphics.Paint;
import android.graphics.Rect;

import com.cmcm.gl.engine.util.WeakHashSet;
import com.cmcm.gl.view.GLES20RecordingCanvas;

import java.util.Iterator;

public class TextCache {

	private static WeakHashSet cache;
	
	public static TextTexture obtain(String string, Paint paint, GLES20RecordingCanvas glCanvas) {
		Iterator iterator=cache.iterator();
		while(iterator.hasNext()) {
			TextTexture t=(TextTexture) iterator.next();
			if(t!=null && t.matches(string, paint, glCanvas)) {
				return t;
			}
		}

		TextTexture t=null;
		Rect r = new Rect();
		paint.getTextBounds(string, 0, string.length(), r);
		int w=r.width();
		int h=r.height();
		// Text with empty bounds, such as an empty string, yields null and is not cached.
		if(w>0 && h>0) {
			h+=2;
			t = TextTexture.obtain();
			t.text=string;
			t.configure(glCanvas, paint);
			// Shifts the bounds' top-left corner to (1,1); bounds 40 wide and 10 high give a 42 by
			// 12 texture.
			t.drawX=-r.left+1;
			t.drawY=-r.top+1;
			t.setWidth(w+2);
			t.setHeight(h);
			cache.add(t);

		}
		return t;
	}

	public static void reset() {
		cache=new WeakHashSet();
	}

}
