/*
 * Records a straight stroke as one deferred draw op. A cached stroke texture is stretched over a
 * quad whose width is the texture width and whose height is the line length. The quad is turned to
 * lie along the segment and handed to the shared BitmapRenderer to draw later.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Paint;

import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.texcache.StrokeCache;
import com.cmcm.gl.engine.texcache.StrokeTexture;
import com.cmcm.gl.engine.util.MatrixHelper;
import com.cmcm.gl.math.MathUtils;
import com.cmcm.gl.view.GLES20RecordingCanvas;

public class BitmapDrawer {

    public static String tag = "AssistBitmap";
    private static BitmapRenderer renderer = new BitmapRenderer();

    public static void drawLine(GLES20RecordingCanvas gl, float startx, float starty, float endx, float endy, Paint paint) {

        StrokeTexture tex = StrokeCache.obtain(paint);
        gl.save();

        float angle = MathUtils.angle(startx, starty, endx, endy);
        float distance = MathUtils.distance(startx, starty, endx, endy);
        // Shifting left by half the texture width centres the stroke on the line's start point.
        gl.translate(startx - tex.getWidth() / 2, starty);
        // The quad's length runs along its local y axis, so 90 degrees is taken off the line angle
        // to turn that axis onto the segment.
        gl.rotate(angle - 90);

        RenderItem item = RenderItem.obtain();
        if (paint != null) {
            item.color.setColor(paint.getColor());
            item.paintAlpha = 1;
        }
        item.secondaryPaint = tex;

        // Copies the current canvas matrix into the item as its layer rect, so the restore below
        // does not change what this op draws.
        MatrixHelper.setLayerRect(gl.getCanvasMatrix().stack, gl.getCanvasMatrix().topIndex, item, 0, 0, tex.getWidth(), distance);

        Recycler op = Recycler.obtain();
        op.element = item;
        op.renderer = renderer;
        gl.addOp(op);

        gl.restore();
    }
}
