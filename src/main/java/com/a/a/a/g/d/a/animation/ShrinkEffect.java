/*
 * Zoom-out effect: prepare enlarges the sprite to 1.3 times, then apply shrinks it toward 1.0 as
 * the eased progress rises.
 */
package com.a.a.a.g.d.a.animation;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

public class ShrinkEffect extends BaseMotionEffect {
    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void prepare(TexturedSprite grp) {
        grp.position().reset();
        grp.scale().setAll(1.3f, 1.3f, 1.0f);
    }

    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void apply(TexturedSprite grp, float time) {
        float scale = 1.3f - (this.interpolator.getInterpolation(time) * 0.29999995f);
        // At eased progress 0.5 the scale is 1.15; once the result reaches 1.0 or less it is not
        // written, so the sprite keeps its last scale above 1.0.
        if (!(scale <= 1.0f)) {
            grp.scale().setAll(scale, scale, 1.0f);
        }
    }
}
