/*
 * Middle stage of each effect frame: prepare packs the display list into the shared atlas and
 * fills the shared key batch, and draw renders that batch under the item's matrix and alpha. The
 * batch is rebuilt only on the first prepare for a given pooled state; later prepares just upload
 * the atlas again. A packing failure is retried once after the atlas is cleared.
 */
package com.android.inputmethod.keyboard.glEffect;

import android.opengl.GLES10;

import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.matrix.GlMatrixState;
import com.cmcm.gl.engine.render2.RenderBatch;
import com.cmcm.gl.engine.atlas.DynamicAtlas;
import com.elbelix.script.effects.ScreenUtil;

class OffscreenPass extends BaseDrawable {
    final GlEffectRenderer renderer;
    private boolean retrying;

    OffscreenPass(GlEffectRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void draw(PooledRenderItem c) {
        GlMatrixState.loadMatrixWithAlpha(c.modelMatrix, c.alpha * 255);
        GlEffectRenderer.drawBatch.draw();
    }

    @Override
    public void prepare(PooledRenderItem c) {
        PooledEffectState state = (PooledEffectState) c.handle;

        if (GlEffectRenderer.offscreenBuffer == null) {
            int max[] = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, max, 0);
            int size = 1024;
            // at least 1024, capped by the smaller of the GL limit and 1.5 screen widths
            size = Math.min(Math.max(size, max[0]), Math.max(size, (int) (ScreenUtil.getScreenWidth() * 1.5f)));

            GlEffectRenderer.offscreenBuffer = new DynamicAtlas(size, size, 1, false);
        }

        // Every prepare allocates the texture and opens an atlas frame, which endFrame below
        // closes.
        GlEffectRenderer.offscreenBuffer.allocateTexture();
        GlEffectRenderer.offscreenBuffer.beginFrame();

        if (!state.rendered) {

            RenderBatch displayList = state.getDisplayList();
            int count = renderer.countDrawCalls(displayList);

            int currentCapacity = 0;
            if (GlEffectRenderer.drawBatch != null) {
                currentCapacity = GlEffectRenderer.drawBatch.getCapacity();
            }
            // The batch is replaced only when too small, never shrunk.
            if (currentCapacity < count) {
                GlEffectRenderer.drawBatch = new GlKeyGroup(count);
            }

            GlEffectRenderer.drawBatch.reset();
            GlEffectRenderer.drawBatch.setTexture(GlEffectRenderer.offscreenBuffer);
            GlEffectRenderer.drawBatch.setSize(c.width, c.height);

            // On a packing failure the atlas is emptied and prepare runs again with retrying set;
            // a second failure throws with the renderer's debugMessage, and retrying is cleared
            // either way.
            if (!renderer.renderList(GlEffectRenderer.drawBatch, displayList)) {
                GlEffectRenderer.offscreenBuffer.clear();
                GlEffectRenderer.offscreenBuffer.endFrame();
                if (retrying) {
                    throw new RuntimeException(renderer.debugMessage);
                }
                retrying = true;
                try {
                    prepare(c);
                    return;
                } catch (StackOverflowError ex) {
                    throw new RuntimeException(renderer.debugMessage, ex);
                } finally {
                    retrying = false;
                }
            }
            state.rendered = true;
            // The host's GL state work runs after a fresh rebuild if pending, and again below
            // whenever it has work.
            if (renderer.effectHost.getGlState().isPending()) {
                renderer.effectHost.getGlState().process();
            }
        }
        prepareTexture(GlEffectRenderer.offscreenBuffer);
        GlEffectRenderer.offscreenBuffer.endFrame();

        if (renderer.effectHost.getGlState().hasWork()) {
            renderer.effectHost.getGlState().process();
        }
    }
}
