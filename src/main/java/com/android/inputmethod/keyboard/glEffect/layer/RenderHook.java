/*
 * Engine drawable that connects rendering to a LayerGroup. prepare stores the item's size on the
 * group and prepares its layers, and draw advances the group's animator, loads the item's matrix
 * and alpha, and draws the layers.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.matrix.GlMatrixState;

class RenderHook extends BaseDrawable {
    final LayerGroup owner;

    RenderHook(LayerGroup owner) {
        this.owner = owner;
    }

    @Override
    public void prepare(PooledRenderItem pri) {
        owner.width = pri.width;
        owner.height = pri.height;

        owner.prepareLayers(this, pri);
    }

    @Override
    public void draw(PooledRenderItem item) {

        owner.tick();
        // Alpha is scaled by 255, so an item alpha of 0.5 passes 127.5.
        GlMatrixState.loadMatrixWithAlpha(item.modelMatrix, item.alpha * 255);
        owner.drawLayers();
    }
}
