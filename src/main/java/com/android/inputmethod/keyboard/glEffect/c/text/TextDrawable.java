/*
 * Display node for a TextEffect. It hands shader binding and the per-draw tick to the effect, and
 * before rendering it prepares the effect's shared sprite and the texture of each non-null
 * particle the effect holds.
 */
package com.android.inputmethod.keyboard.glEffect.c.text;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.c3dengine.sprite2.Particle;

class TextDrawable extends DisplayContainer {
    final TextEffect owner;
    TextDrawable(TextEffect owner) {
        this.owner = owner;
    }

    @Override
    public boolean elementVisible() {
        return true;
    }

    @Override
    public void onBindShader() {
        owner.bindShader(this);
    }

    @Override
    public void onDrawChildStart() {
        owner.tick();
    }

    @Override
    public void prepare(RenderContext context) {
        // The item list is read again on every pass, null slots are skipped, and each remaining
        // particle's texture goes to the render context.
        for (int i = 0; i < owner.getItems().size(); i ++) {
            Particle particle = owner.getItems().get(i);
            if (particle != null) {
                context.prepareTexture(particle.texture);
            }
        }
        if (owner.sprite != null) {
            owner.sprite.prepare(null);
        }
    }
}
