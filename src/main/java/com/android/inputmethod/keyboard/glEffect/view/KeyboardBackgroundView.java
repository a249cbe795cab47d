package com.android.inputmethod.keyboard.glEffect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.android.inputmethod.keyboard.glEffect.GlKeyboardRenderer;
import com.cmcm.gl.view.GLView;

/**
 * The view behind the keyboard that draws the theme's effect background (the 3D theme) once the renderer is ready.
 */
public class KeyboardBackgroundView extends GLView {
    private GlKeyboardRenderer renderer;

    public KeyboardBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(GlKeyboardRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** The effects it draws have changed (the renderer became ready): record them again. */
    public void onShow() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer != null && renderer.isReady()) {
            renderer.drawEffect(canvas);
        }
    }
}
