/*
 * Contract for sprite motion: prepare sets a sprite's starting transform, then apply moves it for
 * each progress value.
 */
package com.a.a.a.g.d.a.animation;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

public interface MotionEffect {
    void apply(TexturedSprite texturedSprite, float f);

    void prepare(TexturedSprite texturedSprite);
}
