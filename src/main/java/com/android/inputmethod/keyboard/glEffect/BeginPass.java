/*
 * Opens each effect frame: its prepare hands itself and the render item to the host's
 * prepareLayers, and its draw loads the item's model matrix before calling the host's beginFrame.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.matrix.GlMatrixState;

class BeginPass extends BaseDrawable {
    final GlEffectRenderer renderer;

    BeginPass(GlEffectRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void draw(PooledRenderItem c) {
        GlMatrixState.loadMatrix(c.modelMatrix);
        renderer.effectHost.beginFrame();
    }

    @Override
    public void prepare(PooledRenderItem c) {
        renderer.effectHost.prepareLayers(this, c);
    }
}
