package com.cmcm.gl.engine.draw.assist;

import android.graphics.Rect;

import com.cmcm.gl.engine.drawable.item.ColorItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.render2.RenderNode;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class TransformDrawer {
	private static TextureDrawVisitor matrixOp = new TextureDrawVisitor();
	private static TransformVisitor rectOp = new TransformVisitor();

	public static void drawTransform(GLES20RecordingCanvas canvas) {
		ColorItem rect = ColorItem.obtain();
		int offset = canvas.getCanvasMatrix().topIndex;
		float[] mat = canvas.getCanvasMatrix().stack;
		rect.translateX = mat[offset + 12];
		rect.translateY = mat[offset + 13];
		rect.scaleX = mat[offset + 0];
		rect.scaleY = mat[offset + 5];

		Recycler recycler = Recycler.obtain();
		recycler.element = rect;
		recycler.renderer = rectOp;
		canvas.addOp(recycler);
	}

	public static void drawTransform(GLES20RecordingCanvas canvas, RenderNode scaler, Rect region, int color) {
		ColorItem sprite = ColorItem.obtain();
		sprite.node = scaler;
		Recycler recycler = Recycler.obtain();
		recycler.element = sprite;
		recycler.renderer = matrixOp;
		canvas.addOp(recycler);
	}
}
