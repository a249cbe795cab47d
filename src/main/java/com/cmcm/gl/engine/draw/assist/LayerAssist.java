/*
 * Records a BaseDrawable as a deferred layer op. A pooled item takes the drawable as its shader,
 * clip flags from the drawable, the canvas size and a copy of the current 16-float canvas matrix.
 * It is then queued with the shared ColorShapeRenderer. The callback variant differs only in also
 * storing the callback as the item's handle.
 */
package com.cmcm.gl.engine.draw.assist;

import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.Callback;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class LayerAssist {

    private static ColorShapeRenderer ops = new ColorShapeRenderer();
    public static void drawLayer(GLES20RecordingCanvas canvas, BaseDrawable drawable) {
        PooledRenderItem item = PooledRenderItem.obtain();
        prepareOp(canvas, item, drawable);

        item.shader = drawable;
        // The copy fixes the matrix as it is at record time, independent of later changes to the
        // stack array.
        System.arraycopy(canvas.getCanvasMatrix().stack, canvas.getCanvasMatrix().topIndex, item.localMatrix, 0, 16);

        Recycler recycler = Recycler.obtain();
        recycler.element = item;
        recycler.renderer = ops;
        canvas.addOp(recycler);
    }

    public static void drawLayerWith(GLES20RecordingCanvas canvas, BaseDrawable drawable,
                                     Callback callback) {
        PooledRenderItem item = PooledRenderItem.obtain();
        prepareOp(canvas, item, drawable);

        item.shader = drawable;
        item.handle = callback;
        System.arraycopy(canvas.getCanvasMatrix().stack, canvas.getCanvasMatrix().topIndex, item.localMatrix, 0, 16);

        Recycler recycler = Recycler.obtain();
        recycler.element = item;
        recycler.renderer = ops;
        canvas.addOp(recycler);
    }

    /**
     * Shared by both entry points so their items get identical clip and size setup.
     */
    private static void prepareOp(GLES20RecordingCanvas canvas, PooledRenderItem item, BaseDrawable drawable) {
        item.forceClip = drawable.forceUpdateMatrix();
        item.skipClip = drawable.skipClip();
        item.width = canvas.getWidth();
        item.height = canvas.getHeight();
        item.clipped = drawable.forceClip();
    }
}
