/*
 * Render hook that forwards each draw of a model to its RelayEffect, which applies its uniforms to
 * that model.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.effects.sprite.RenderHook;
import com.cmcm.gl.engine.c3dengine.display.Model2;

class RelayListener extends RenderHook {
    final RelayEffect owner;

    RelayListener(RelayEffect effect) {
        super();
        owner = effect;
    }

    @Override
    public void onDraw(Model2 object) {
        owner.applyUniforms(object);
    }
}
