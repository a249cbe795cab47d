/*
 * Static helpers for the GL engine: point distance, loading a resource image as a mutable
 * ARGB_8888 bitmap, splitting a quad into two triangle faces on a Model2, and mapping screen or
 * touch positions into GL world coordinates centred on the screen with y pointing up.
 */
package com.cmcm.gl.engine.c3dengine.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import java.io.IOException;
import java.io.InputStream;

public class EngineUtils {

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return loadBitmapFromResource(context.getResources(), resId);
	}

	public static Bitmap loadBitmapFromResource(Resources resources, int resId) {

		Bitmap bitmap = null;
		// read in the resource
		InputStream inputStream = null;
		// Any exception while opening or decoding leaves bitmap null, so the method returns null
		// rather than throwing.
		try {
			inputStream = resources.openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		if (bitmap != null) {
			// The decoded bitmap is replaced by a mutable ARGB_8888 copy and then recycled, so
			// callers receive a bitmap they can modify.
			Bitmap mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			bitmap.recycle();
			return mutableCopy;
		}
		return bitmap;
	}

	public static void addQuad(Model2 floor, int a, int b, int c, int d) {
		// Triangles a-c-b and a-d-c share the a-c diagonal and together cover the quad.
		floor.faces().addFace((short) a, (short) c, (short) b);
		floor.faces().addFace((short) a, (short) d, (short) c);
	}

	/**
	 * 将屏幕坐标转成GL世界坐标
	 */
	public static float[] screenToGlCoords(float px, float py) {
		// The origin moves to the screen centre and y is flipped: with half sizes 540 and 960,
		// screen point (540, 0) becomes (0, 960).
		return new float[] { px - ScreenUtil.halfScreenWidth, 0 - (py - ScreenUtil.halfScreenHeight) };
	}

	/**
	 * 将Touch坐标转成GL世界坐标
	 */
	public static float[] touchToGlCoords(MotionEvent me) {
		// Raw coordinates are screen-relative, matching what screenToGlCoords expects.
		return screenToGlCoords(me.getRawX(), me.getRawY());
	}

}
