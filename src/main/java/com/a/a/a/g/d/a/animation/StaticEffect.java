/*
 * Holds the sprite still: prepare resets its position and unit scale, and apply changes nothing.
 */
package com.a.a.a.g.d.a.animation;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

public class StaticEffect extends BaseMotionEffect {
    /**
     * Left empty so the transform set in prepare stays for the whole run.
     */
    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void apply(TexturedSprite grp, float offset) {
    }

    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void prepare(TexturedSprite grp) {
        grp.position().reset();
        grp.scale().x = 1.0f;
        grp.scale().y = 1.0f;
        grp.scale().z = 1.0f;
    }
}
