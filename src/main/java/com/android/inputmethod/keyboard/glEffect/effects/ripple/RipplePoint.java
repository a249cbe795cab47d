/*
 * Tracks one touch ripple: a target position in normalised sprite coordinates taken from touch
 * events, a current position that eases toward it on each advance call, and an intensity that
 * tweens change. The pool sets the active flag to claim a point, and fade tasks clear it.
 */
package com.android.inputmethod.keyboard.glEffect.effects.ripple;

import android.view.MotionEvent;

import com.cmcm.gl.engine.c3dengine.tween.holder.TweenChildHolder;
import com.cmcm.gl.engine.scene.Vector3;

class RipplePoint {
    final RippleSprite owner;
    public Vector3 targetPos;
    public Vector3 currentPos;
    public float intensity;
    public boolean active;
    public TweenChildHolder animator;

    RipplePoint(RippleSprite rippleSprite) {
        this.owner = rippleSprite;
        this.targetPos = new Vector3();
        this.currentPos = new Vector3();
        this.intensity = 0.0f;
        this.active = false;
        this.animator = new TweenChildHolder();
    }

    public void deactivate() {
        this.active = false;
    }

    public void updateTarget(MotionEvent motionEvent) {
        // Dividing by the sprite size maps the touch into 0..1, and the y flip puts 0 at the
        // bottom to match texture coordinates.
        this.targetPos.x = motionEvent.getX() / this.owner.width();
        this.targetPos.y = 1.0f - (motionEvent.getY() / this.owner.height());
        // A point at zero intensity snaps straight to the touch, so a new ripple does not glide in
        // from wherever the last one ended.
        if (this.intensity == 0.0f) {
            this.currentPos.set(this.targetPos);
        }
    }

    public void advance() {
        // Each call closes 20% of the remaining gap: from current 0 toward target 1 it gives 0.2,
        // then 0.36, then 0.488.
        this.currentPos.x += (this.targetPos.x - this.currentPos.x) * 0.2f;
        this.currentPos.y += (this.targetPos.y - this.currentPos.y) * 0.2f;
    }

    public Vector3 getCurrentPos() {
        return this.currentPos;
    }
}
