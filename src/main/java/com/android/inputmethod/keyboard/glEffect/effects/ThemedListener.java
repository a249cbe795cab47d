/*
 * Text effect that, when binding its shader for a model, lets the owning ThemedTextEffect apply
 * its uniforms to that model.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.c.text.TextEffect;
import com.cmcm.gl.engine.c3dengine.display.Model2;

class ThemedListener extends TextEffect {
    final ThemedTextEffect owner;

    ThemedListener(ThemedTextEffect effect) {
        super();
        owner = effect;
    }

    @Override
    public void bindShader(Model2 object) {
        owner.applyUniforms(object);
    }
}
