/*
 * Draws a rounded rectangle by taking a shape texture from ShapeCache for the radii and paint,
 * then passing it to the nine-patch drawer with the texture's two centre pixels as stops in each
 * axis.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Paint;

import com.cmcm.gl.engine.texcache.ShapeCache;
import com.cmcm.gl.engine.texcache.ShapeTexture;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class RoundRectDrawer {
	public static String TAG = "AssistRoundRect";

	/**
	 * These arrays are shared and overwritten on every call.
	 */
	private static int[] xStops = new int[2];
	private static int[] yStops = new int[2];
	public static void drawRoundRect(GLES20RecordingCanvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
		ShapeTexture shape = ShapeCache.obtain(rx, ry, paint);
		// For a shape 20 pixels wide, the x stops are 9 and 10.
		xStops[0] = shape.getWidth() / 2 - 1;
		xStops[1] = shape.getWidth() / 2;
		yStops[0] = shape.getHeight() / 2 - 1;
		yStops[1] = shape.getHeight() / 2;
		// Grows the bounds by half the stroke on each side, so a stroke of 4 makes a
		// 100-pixel-wide rect 104 wide.
		if(shape.getStrokeWidth() > 0) {
			float stroke = shape.getStrokeWidth() / 2;
			left = left - stroke;
			top = top - stroke;
			right = right + stroke;
			bottom = bottom + stroke;
		}

		NinePatchDrawer.drawMeshPatch(canvas, shape, xStops, yStops, left, top, right, bottom, paint);
	}
}
