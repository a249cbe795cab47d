/*
 * Builds a texture one pixel tall whose width is the stroke width plus two, painting a white band
 * from x 1 across the stroke width on a new bitmap.
 */
package com.cmcm.gl.engine.texcache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.TextureUtils;

public class StrokeTexture extends BaseTexture {

	private int size;
	private float strokeWidth;

	public StrokeTexture() {
		super(0);
	}

	@Override
	public void generateTexture() {
		// The bitmap is built only while no texture id has been assigned.
		if(textureHandle.getId()==0) {
			Bitmap bm = Bitmap.createBitmap(size, 1, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bm);
			
			Paint p = new Paint();
			p.setColor(0xFFFFFFFF);
			c.drawRect(1, 0, 1+strokeWidth, 1, p);
			
			TextureUtils.loadBitmapInto(textureHandle, bm, true);
		}
	}

	public boolean matchesPaint(Paint edgePaint) {
		return edgePaint.getStrokeWidth()==strokeWidth;
	}

	public void configure(Paint edgePaint) {
		this.strokeWidth=edgePaint.getStrokeWidth();
		// A stroke width of 3.5 gives a size of 5: the truncated width plus one pixel on each
		// side.
		this.size=(int) strokeWidth+2;
		setWidth(size);
		setHeight(1);
	}

}
