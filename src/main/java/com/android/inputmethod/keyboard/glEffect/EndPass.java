/*
 * Closes each effect frame: its prepare passes itself and the render item to the host's
 * onPrepareRender, and its draw loads the item's model matrix before calling the host's endFrame.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.matrix.GlMatrixState;

class EndPass extends BaseDrawable {
    final GlEffectRenderer renderer;

    EndPass(GlEffectRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public void draw(PooledRenderItem c) {
        GlMatrixState.loadMatrix(c.modelMatrix);
        renderer.effectHost.endFrame();
    }

    @Override
    public void prepare(PooledRenderItem c) {
        renderer.effectHost.onPrepareRender(this, c);
    }
}
