/*
 * Draws a theme overlay in the GL display tree through a ThemeRenderer2 that is loaded off the
 * render thread. The constructor starts OverlayLoadTask in the background, and prepare renders
 * only once the renderer is loaded. dispatchDraw turns the current matrix into a vertical screen
 * offset. scheduleRelease and the load task share the released flag under this object's lock, so a
 * release asked for mid-load runs when loading ends.
 */
package com.android.inputmethod.keyboard.glEffect.overlay;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.android.inputmethod.keyboard.glEffect.effects.ScaledEffect;
import com.cmcm.common.runtime.AppRuntime;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.matrix.GlMatrixUtils;
import com.cmcm.theme.build.ThemeRenderer2;
import com.elbelix.engine.core.resource.ThemeResourceConfig;

public class OverlayEffect extends DisplayContainer {
    ThemeRenderer2 renderer;
    ScaledEffect effect;
    /**
     * Set by scheduleRelease and read by OverlayLoadTask under this object's lock, so a release
     * that arrives before loading finishes is completed afterwards.
     */
    boolean released;
    /**
     * Homogeneous point at the container's local origin, projected on each draw.
     */
    private final float[] origin = {0, 0, 0, 1};
    private float[] transformed = {0, 0, 0 ,1};
    private float offsetY;
    private int[] viewport = new int[4];
    public OverlayEffect(ScaledEffect effect, Context context) {
        released = false;
        renderer = new ThemeRenderer2();
        this.effect = effect;
        setup(context);
    }

    private int viewWidth;
    private int viewHeight;

    private void setup(Context context) {
        loadInBackground(context);
    }

    @Override
    public void dispatchDraw() {
        if (renderer == null) return;
        GlMatrixState.save();
        // Project the container origin to clip space to derive the vertical screen offset.
        Matrix.multiplyMV(transformed, 0, GlMatrixState.currentMatrix, 0, origin, 0);
        GlMatrixUtils.translate(GlMatrixState.currentMatrix, viewWidth / 2f,
                -viewHeight / 2f, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // With viewport height 800 and projected y/w of 0.5, this gives -400 + 0.5*400 = -200; y/w
        // of 1 gives 0 and -1 gives -800.
        float offset = -(viewport[3] / 2) + transformed[1] / transformed[3] * (viewport[3] / 2);
        ThemeResourceConfig.setOffsetY(offset + offsetY);
        renderer.onSizeChanged(viewWidth, viewHeight, 0);
        GlMatrixState.restore();
    }


    @Override
    public void prepare(RenderContext context) {
        // This skips until the background load completes, and again once scheduleRelease has
        // nulled the renderer.
        if (renderer == null || !renderer.isLoaded()) return;
        renderer.render(null);
    }

    public void resume() {
        if (renderer != null) {
            renderer.onResume();
        }
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void loadInBackground(Context context) {
        OverlayLoadTask task = new OverlayLoadTask(this, context);
        AppRuntime.get().runInBackground(task);
    }

    public void pause() {
        if (renderer != null) {
            renderer.onPause();
        }
    }

    public synchronized void scheduleRelease() {
        released = true;
        if (renderer != null && renderer.isLoaded()) {
            final ThemeRenderer2 tmp = renderer;
            OverlayReleaseTask runnable = new OverlayReleaseTask(this, tmp);
            // The release runs 300 ms later on the frame clock, and nulling the field stops
            // dispatchDraw and prepare from using it. An unloaded renderer is kept until the load
            // task calls back here.
            FrameClock.getInstance().postDelayed(runnable, 300L);
            renderer = null;
        }
    }

}
