/*
 * Draws a touch ripple on a textured quad through a custom shader. On touch down it takes a ripple
 * point from a pool and starts a grow tween of duration 150 on it. On touch up it replaces that
 * tween with a fade of duration 250. Each shader bind advances the active point and passes its
 * intensity, the quad's aspect ratio and its current position to the shader.
 */
package com.android.inputmethod.keyboard.glEffect.effects.ripple;

import android.view.MotionEvent;

import com.cmcm.gl.engine.c3dengine.easing.TweenManager;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.scene.Texture;

public class RippleSprite extends TexturedSprite {
    private RipplePoint ripple;
    private Texture rippleTexture = new Texture(0, false);
    private RipplePool pool;
    private RippleShader shader;

    public RippleSprite() {
        super(0.0f, 0.0f, 30, 20);
        texture(this.rippleTexture);
        flipVerticalUV();
        this.pool = new RipplePool(this);
        this.shader = new RippleShader(this);
        setCustomShader(this.shader);
    }

    @Override
    public void onBindShader() {
        super.onBindShader();
        if (this.ripple != null) {
            this.ripple.advance();
            this.shader.setRadius(this.ripple.intensity);
            // Float division: a zero height gives an infinite or NaN ratio.
            this.shader.setRatio(width() / height());
            this.shader.setCenter(this.ripple.getCurrentPos());
        }
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // If the pool returns null, the ripple stays null, so a later up event and the
                // target update are both skipped.
                this.ripple = this.pool.acquire();
                if (this.ripple != null) {
                    RippleGrowTask rippleGrowTask = new RippleGrowTask(this, this.ripple);
                    TweenManager.startTween(this.ripple.animator, 150, rippleGrowTask);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.ripple != null) {
                RipplePoint ripplePoint = this.ripple;
                // The fade starts from the intensity reached at release, so an early release fades
                // from a smaller radius.
                float f = ripplePoint.intensity;
                RippleFadeTask rippleFadeTask = new RippleFadeTask(this, ripplePoint, f);
                // Cancelling first stops the grow tween driving the same animator while the fade
                // runs.
                TweenManager.cancelTween(ripplePoint.animator);
                TweenManager.startTween(ripplePoint.animator, 250, rippleFadeTask);
            }
            // This runs for every action while a point is active, including moves, so the center
            // follows the finger.
            if (this.ripple != null) {
                this.ripple.updateTarget(motionEvent);
            }
        }
    }
}
