/*
 * Turns a circle's bounding box and Paint into a pooled RenderItem and records it on the canvas
 * for later replay. A stroked paint grows the box by half the stroke width and goes to the shared
 * ring op, which reads inner and outer edge factors from the item's corners. Every other style
 * goes to the shared scale texture op.
 */
package com.cmcm.gl.engine.draw.assist;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.cmcm.gl.filter.ColorFilterWrapper;
import com.cmcm.gl.engine.drawable.item.RenderItem;
import com.cmcm.gl.engine.pool.Recycler;
import com.cmcm.gl.engine.util.MatrixHelper;
import com.cmcm.gl.view.GLES20RecordingCanvas;

/**
 * Records circle draws. A filled circle and a stroked ring use different ops, each with its own shader.
 */
public class CircleAssist {
    public static String NAME = "AssistCircle";
    private static ScaleTextureOp textureOp = new ScaleTextureOp();
    private static CircleTextureOp ringOp = new CircleTextureOp();

    public static void drawCircle(GLES20RecordingCanvas canvas, float left, float top, float right, float bottom, Paint paint) {
        if (paint == null) {
            return;
        }

        // Grows the box by half the stroke so a stroke centered on the edge fits inside; stroke 10
        // adds 5 per side.
        float moreRadius = 0;
        if (paint.getStyle() != null && paint.getStyle() == Paint.Style.STROKE) {
            moreRadius = paint.getStrokeWidth() / 2.f;
            right += moreRadius;
            bottom += moreRadius;
            left -= moreRadius;
            top -= moreRadius;
        }

        RenderItem item = RenderItem.obtain();
        MatrixHelper.setLayerRect(canvas.getCanvasMatrix().stack, canvas.getCanvasMatrix().topIndex, item, left, top, right, bottom);
        // abs keeps the radius positive if the transformed width comes back negative.
        float width = Math.abs(item.width);
        float radius = width / 2;
        // 2/width is 1/radius; width 100 gives 0.02.
        item.corners[0] = 2.f / width;
        ColorFilter filter = paint.getColorFilter();
        // A wrapper filter replaces only RGB; alpha still comes from the paint.
        if (filter != null && filter instanceof ColorFilterWrapper) {
            int argb = ((ColorFilterWrapper) filter).getColor();
            int color = Color.argb(Color.alpha(paint.getColor()), Color.red(argb), Color.green(argb), Color.blue(argb));
            item.color.setColor(color);
        } else {
            item.color.setColor(paint.getColor());
        }
        if (paint.getStyle() == Paint.Style.STROKE) {
            float stripWidth = paint.getStrokeWidth() / 2f;
            // Width 110, stroke 10: radius 55, stripWidth 5, outside 50, corners[1] 53/110,
            // corners[2] 43/110.
            float outside = radius - stripWidth;
            item.corners[1] = (outside + stripWidth - 2) / width;
            item.corners[2] = (outside - stripWidth - 2) / width;

            Recycler recycler = Recycler.obtain();
            recycler.element = item;
            recycler.renderer = ringOp;
            canvas.addOp(recycler);
        } else {
            Recycler recycler = Recycler.obtain();
            recycler.element = item;
            recycler.renderer = textureOp;
            canvas.addOp(recycler);
        }
    }
}
