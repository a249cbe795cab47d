package com.cmcm.gl.engine.c3dengine;

import android.graphics.Canvas;

import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.GLHost;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.view.GLES20RecordingCanvas;
import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;

/**
 * Shows a model in the app's GL engine as the effect layers do: a GL view records a drawable that prepares the
 * model and draws it in each frame the engine draws (GLHost.frame()).
 */
public final class ModelHost {
    private ModelHost() {
    }

    /**
     * Shows the model in a started engine and draws one frame before returning, so callers can
     * read prepared state at once and count later frames from that one.
     */
    public static void show(final Model2 model) throws ReflectiveOperationException {
        ScreenUtil.screenWidth = 0; // a new renderer sets up its camera for the screen size it is told
        GLEngine engine = GLHost.start();
        final BaseDrawable drawable = new BaseDrawable() {
            @Override
            public void prepare(PooledRenderItem item) {
                model.prepare(this);
            }

            @Override
            public void draw(PooledRenderItem item) {
                model.dispatchDraw();
            }
        };
        // onDraw casts its canvas, so this view works only while the engine records views through
        // a GLES20RecordingCanvas.
        GLView view = new GLView(engine.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                ((GLES20RecordingCanvas) canvas).drawCommander(drawable);
            }
        };
        ((GLViewGroup) engine.getContentView()).addView(view);
        // The frame drawn here is the model's first prepare and draw.
        GLHost.frame();
    }
}
