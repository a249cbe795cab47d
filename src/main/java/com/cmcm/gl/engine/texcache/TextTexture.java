/*
 * Rasterizes one string with a captured paint into a pooled bitmap and uploads it as a texture.
 * configure records the text size, color, typeface (held weakly) and shadow state, and matches
 * compares a new draw request against them for reuse. Instances come from a static pool through
 * obtain. If upload fails, generateTexture logs through the engine logger when one exists and
 * throws otherwise.
 */
package com.cmcm.gl.engine.texcache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.opengl.GLES20;

import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.log.Logger;
import com.cmcm.gl.engine.texture2.BaseTexture;
import com.cmcm.gl.engine.texture2.BitmapSource;
import com.cmcm.gl.engine.texture2.TextureUtils;
import com.cmcm.gl.view.GLES20RecordingCanvas;
import com.cmcm.gl.widget.GLTextViewExt;

import java.lang.ref.WeakReference;

public class TextTexture extends BaseTexture implements BitmapSource {

	public String text;
	public int drawX;
	public int drawY;
	public float textSize;
	public int color;
	/**
	 * Held weakly. Once the typeface is collected, get() returns null, so matches fails against
	 * any request that has a non-null typeface.
	 */
	public WeakReference<Typeface> typeface;
	private static ObjectPool pool=new ObjectPool();
	public boolean shadowed=false;
	public Paint paint;
	private static BitmapPool bitmapPool=new BitmapPool();
	
	TextTexture() {
		super(1);
	}

	/**
	 * True only when the host view is a GLTextViewExt whose shadow color has non-zero alpha and
	 * whose shadow radius is positive. A fully transparent shadow color gives false.
	 */
	private boolean hasShadow(GLES20RecordingCanvas glCanvas) {
		if (glCanvas!=null && glCanvas.getRenderNode().getHostView() instanceof GLTextViewExt) {
			GLTextViewExt tv = (GLTextViewExt) glCanvas.getRenderNode().getHostView();
			int shColor = tv.getShadowColor();
			float shRad = tv.getShadowRadius();
			if(Color.alpha(shColor)!=0 && shRad>0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isReusable() {
		return false;
	}
	
	@Override
	public void generateTexture() {
		// The upload runs only while no texture id is assigned.
		if(textureHandle.getId()==0) {
			Bitmap bitmap = createBitmap();

			prepareBitmap(bitmap);
			try {
				TextureUtils.loadBitmapInto(textureHandle, bitmap, false);
			} catch(Exception ex) {
				int texId;
				if(textureHandle==null) {
					texId=-1;
				} else {
					texId=textureHandle.getId();
				}
				boolean isTex=GLES20.glIsTexture(texId);
				String msg="invalid Bitmap format :"+bitmap.getConfig().toString()+"   textureId:"+texId+"   isValid:"+isTex+"   width:"+bitmap.getWidth()+"   height:"+bitmap.getHeight()+" textLength:"+text.length()+"  text:"+text;
				IllegalArgumentException t = new IllegalArgumentException(msg);
				if(GLEngine.getInstance()!=null) {
					Logger logger = GLEngine.getInstance().getLogger();
					if(logger!=null) {
						logger.log(msg);
					} else {
						throw t;
					}
				} else {
					throw t;
				}
			}
		}
	}

	@Override
	public Bitmap createBitmap() {
		Bitmap bitmap = bitmapPool.obtain(getWidth(), getHeight());
		Canvas canvas=new Canvas(bitmap);
		// CLEAR mode zeroes every pixel whatever the color, so a pooled bitmap starts fully
		// transparent before the text is drawn at its baseline.
		canvas.drawColor(0xffffffff, PorterDuff.Mode.CLEAR);
		canvas.drawText(text, drawX, drawY, paint);
		return bitmap;
	}

	public static TextTexture obtain() {
		return pool.acquire();
	}

	/**
	 * When shadowed, the caller's own Paint is kept so its shadow settings carry over, and later
	 * changes to that object affect this texture. Otherwise a fresh anti-aliased Paint copies only
	 * size, color and typeface.
	 */
	public void configure(GLES20RecordingCanvas glCanvas, Paint paint1) {
		this.textSize=paint1.getTextSize();
		this.color=paint1.getColor();
		shadowed=hasShadow(glCanvas);
		if(paint1.getTypeface()!=null) {
			this.typeface=new WeakReference<Typeface>(paint1.getTypeface());
		} else {
			this.typeface=null;
		}
		
		if(shadowed) {
			paint=paint1;
		} else {
			paint = new Paint();
			paint.setTextSize(textSize);
			paint.setColor(paint1.getColor());
			paint.setTypeface(paint1.getTypeface());
			paint.setAntiAlias(true);
		}
	}

	/**
	 * Cheap string, size and color checks run first. Shadow state is recomputed from the canvas
	 * each call, so the same text drawn in a view whose shadow was turned off no longer matches.
	 */
	public boolean matches(String string, Paint paint1, GLES20RecordingCanvas glCanvas) {
		if(!string.equals(text) || textSize!=paint1.getTextSize() || color!=paint1.getColor()) {
			return false;
		}
		if(paint1.getTypeface()==null) {
			if(shadowed!=hasShadow(glCanvas) || typeface!=null) {
				return false;
			}
		} else {
			if(typeface==null) {
				return false;
			}
			if(shadowed!=hasShadow(glCanvas) || paint1.getTypeface()!=typeface.get()) {
				return false;
			}
		}
		return true;
	}

}
