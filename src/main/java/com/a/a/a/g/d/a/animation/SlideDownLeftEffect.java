/*
 * Pans an enlarged sprite diagonally: prepare scales it by 1.3 and stores half its overflow past
 * the screen on each axis, and apply moves it by eased progress times those distances toward
 * negative x and y.
 */
package com.a.a.a.g.d.a.animation;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.elbelix.script.effects.ScreenUtil;

public class SlideDownLeftEffect extends BaseMotionEffect {
    private float horizontalDistance;
    private float verticalDistance;

    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void prepare(TexturedSprite grp) {
        grp.position().reset();
        grp.scale().setAll(1.3f, 1.3f, 1.0f);
        // Half the excess of the scaled width over the screen, e.g. width 1000 on a 1080 screen
        // gives (1300 - 1080) / 2 = 110.
        this.horizontalDistance = ((grp.width() * 1.3f) - ScreenUtil.getScreenWidth()) / 2.0f;
        this.verticalDistance = ((grp.height() * 1.3f) - ScreenUtil.getScreenHeight()) / 2.0f;
    }

    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void apply(TexturedSprite grp, float origOffset) {
        float offset = this.interpolator.getInterpolation(origOffset);
        float y = this.verticalDistance * offset;
        float x = offset * this.horizontalDistance;
        // Both axes share one eased value, so the sprite moves along a straight diagonal from the
        // origin.
        grp.position().x = -x;
        grp.position().y = -y;
    }
}
