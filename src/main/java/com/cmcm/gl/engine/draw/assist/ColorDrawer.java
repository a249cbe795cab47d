/*
 * Records a solid color fill as a deferred canvas op by wrapping the color in a pooled texture
 * item.
 */
package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.common.ColorValue;
import com.cmcm.gl.engine.drawable.item.TextureItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class ColorDrawer {
	private static EmptyOp colorOp = new EmptyOp();

	public static void drawColor(GLES20RecordingCanvas canvas, ColorValue color) {
		TextureItem textureItem = TextureItem.obtain();
		textureItem.texture = color;
		Recycler recycler = Recycler.obtain();
		recycler.element = textureItem;
		// The op's renderer is an EmptyOp, whose draw callbacks are empty.
		recycler.renderer = colorOp;
		canvas.addOp(recycler);
	}
}
