package com.cmcm.gl.view;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cmcm.gl.engine.render2.RenderNode;

/** A canvas that records into a RenderNode instead of drawing pixels. */
public abstract class HardwareCanvas extends Canvas {

    @Override
    public boolean isHardwareAccelerated() {
        return true;
    }

    /** Called before the first op of a recording; dirty may be null. */
    public abstract void onPreDraw(Rect dirty);

    /** Called after the last op of a recording. */
    public abstract void onPostDraw();

    /** Records the display list of another node (a child view) at the current transform. */
    public abstract void drawRenderNode(RenderNode renderNode);
}
