/*
 * Records canvas ops, each pairing a pooled ColorItem with one of two shared visitors: either a
 * snapshot of the current translation and scale, or a render node to draw.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Rect;

import com.cmcm.gl.engine.drawable.item.ColorItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.render2.RenderNode;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class TransformDrawer {
	private static TextureDrawVisitor nodeOp = new TextureDrawVisitor();
	private static TransformVisitor transformOp = new TransformVisitor();

	public static void drawTransform(GLES20RecordingCanvas canvas) {
		ColorItem transform = ColorItem.obtain();
		// The matrix is stored column-major, so elements 12 and 13 hold the translation and 0 and
		// 5 the x and y scale; rotation and skew entries are not carried over.
		int offset = canvas.getCanvasMatrix().topIndex;
		float[] mat = canvas.getCanvasMatrix().stack;
		transform.translateX = mat[offset + 12];
		transform.translateY = mat[offset + 13];
		transform.scaleX = mat[offset + 0];
		transform.scaleY = mat[offset + 5];

		Recycler recycler = Recycler.obtain();
		recycler.element = transform;
		recycler.renderer = transformOp;
		canvas.addOp(recycler);
	}

	public static void drawRenderNode(GLES20RecordingCanvas canvas, RenderNode node, Rect region, int color) {
		ColorItem item = ColorItem.obtain();
		item.node = node;
		Recycler recycler = Recycler.obtain();
		recycler.element = item;
		recycler.renderer = nodeOp;
		canvas.addOp(recycler);
	}
}
