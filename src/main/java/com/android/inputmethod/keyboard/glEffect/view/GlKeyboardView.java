package com.android.inputmethod.keyboard.glEffect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.GlKeyboardRenderer;
import com.android.inputmethod.theme.ThemeManager;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.view.GLView;

/**
 * The GL view of the keyboard that the theme's effects join. A subclass draws the keys in onDraw, each marked by
 * PooledKeyEvent markers; after them the renderer rebuilds the keys into its key batch and draws the main and top
 * layers over them. Touches reach the effect layers in this view's coordinates.
 */
public class GlKeyboardView extends GLView {
    protected GlKeyboardRenderer renderer;

    public GlKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachRenderer(GlKeyboardRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeSettings theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null) {
            theme.getEffectRenderer().attachTo(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (renderer != null) {
            renderer.drawKeyPreview(canvas);
            renderer.drawMainLayer(canvas);
            renderer.drawTopLayer(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer != null) {
            renderer.dispatchTouch(event, false);
        }
        return true;
    }
}
