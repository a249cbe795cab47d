/*
 * Draws a white, anti-aliased rounded rectangle, filled or stroked depending on the edge paint,
 * into a bitmap twice the half-size in each axis, and uploads it as a texture. matches tells a
 * caller whether an existing instance can serve the same radii and stroke.
 */
package com.cmcm.gl.engine.texcache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.TextureUtils;

public class ShapeTexture extends BaseTexture{

	private float strokeWidth;
	public int width;
	public int height;
	private float radiusX;
	private float radiusY;
	private int paddedWidth;
	private int paddedHeight;
	/**
	 * Shared by all instances, so each generateTexture call overwrites it.
	 */
	private static RectF tmpRect=new RectF();

	public ShapeTexture(float radX, float radY, Paint edgePaint) {
		super(0);

		strokeWidth=edgePaint==null?0:edgePaint.getStrokeWidth();

		this.radiusX=radX;
		this.radiusY=radY;
		// Half-size rounded up to cover half the stroke. Example: radX 10 with stroke 3 gives
		// ceil(11.5) = 12, so the padded width is 24.
		this.width=(int)Math.ceil(radX+strokeWidth/2);
		this.height=(int)Math.ceil(radY+strokeWidth/2);
		paddedWidth=width*2;
		paddedHeight=height*2;
		setWidth(paddedWidth);
		setHeight(paddedHeight);
	}

	@Override
	public void generateTexture() {
		// The bitmap is built and uploaded only while the handle has no texture id.
		if(textureHandle.getId()==0) {
			Bitmap bitmap = Bitmap.createBitmap(paddedWidth, paddedHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(0xFFFFFFFF);
			paint.setAntiAlias(true);
			if(strokeWidth>0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				float hw=strokeWidth/2;
				// Inset by half the stroke so the stroke stays inside the bitmap. With stroke 3
				// and radX 10, x spans 1.5 to 21.5 in a 24-pixel bitmap.
				tmpRect.set(hw,hw,hw+radiusX*2,hw+radiusY*2);
			} else {
				tmpRect.set(0,0,radiusX*2,radiusY*2);
			}
			canvas.drawRoundRect(tmpRect, radiusX, radiusY, paint);

			TextureUtils.loadBitmapInto(textureHandle, bitmap, true);
		}
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public boolean matches(float radX, float radY, Paint edgePaint) {
		// A null paint counts as stroke 0, matching how the constructor stores it.
		return radX==radiusX && radY==radiusY && (edgePaint==null?0:edgePaint.getStrokeWidth())==strokeWidth;
	}
}
