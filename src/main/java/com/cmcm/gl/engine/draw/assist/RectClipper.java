/*
 * Builds a pooled clip item from a rectangle and the canvas's current translation. It then queues
 * the item as a canvas op, wrapped in a Recycler and drawn by the shared RectTransformOp.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.RectF;
import android.graphics.Region;

import com.cmcm.gl.engine.drawable.item.PooledClipItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.shader.ShaderPrograms;
import com.cmcm.gl.view.GLES20RecordingCanvas;

/**
 * Records a clip rect, offset by the canvas translation, as an op on the canvas.
 */
public class RectClipper {

    /**
     * Scratch rectangle shared with RectTransformOp, which overwrites it on each clip.
     */
    static RectF tmpRect = new RectF();
    private static RectTransformOp rectOp = new RectTransformOp();

    public static void clipRect(GLES20RecordingCanvas canvas, float left, float top, float right, float bottom, Region.Op op) {
        PooledClipItem item = PooledClipItem.obtain();
        item.clipOp = op;
        item.clipBounds.set(left, top, right, bottom);
        item.material = ShaderPrograms.solidColorProgram;
        item.color.setColor(0x22FF0000);
        // Indices 12 and 13 past topIndex are the x and y translation of the top 4x4 matrix, and y
        // is applied negated: a translation of (5, 8) moves the bounds by (5, -8).
        int offset = canvas.getCanvasMatrix().topIndex;
        item.clipBounds.offset(canvas.getCanvasMatrix().stack[offset + 12], -canvas.getCanvasMatrix().stack[offset + 13]);

        Recycler recycler = Recycler.obtain();
        recycler.element = item;
        recycler.renderer = rectOp;
        canvas.addOp(recycler);
    }

}
