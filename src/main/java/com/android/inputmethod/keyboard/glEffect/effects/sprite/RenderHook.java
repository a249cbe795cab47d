/*
 * Per-draw callback for a model whose default onDraw does nothing, so a subclass supplies the
 * behaviour.
 */
package com.android.inputmethod.keyboard.glEffect.effects.sprite;

import com.cmcm.gl.engine.c3dengine.display.Model2;

public class RenderHook {
    public void onDraw(Model2 model2) {
    }
}
