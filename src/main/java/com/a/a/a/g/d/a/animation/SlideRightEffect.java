/*
 * Pans a 1.3-times enlarged sprite horizontally: prepare stores half its overflow past the screen,
 * and apply sets x to eased progress times that distance.
 */
package com.a.a.a.g.d.a.animation;

import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.elbelix.script.effects.ScreenUtil;

public class SlideRightEffect extends BaseMotionEffect {
    private float horizontalDistance;
    private float verticalDistance;

    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void prepare(TexturedSprite grp) {
        grp.position().reset();
        grp.scale().setAll(1.3f, 1.3f, 1.0f);
        this.horizontalDistance = ((grp.width() * 1.3f) - ScreenUtil.getScreenWidth()) / 2.0f;
        this.verticalDistance = ((grp.height() * 1.3f) - ScreenUtil.getScreenHeight()) / 2.0f;
    }

    @Override // com.a.a.a.g.d.a.animation.MotionEffect
    public void apply(TexturedSprite grp, float offset) {
        // With width 1000 and a 1080 screen the distance is 110, so progress 0.5 under the linear
        // default gives x = 55.
        float x = this.interpolator.getInterpolation(offset) * this.horizontalDistance;
        grp.position().x = x;
    }
}
