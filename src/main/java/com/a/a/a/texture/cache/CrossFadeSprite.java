/*
 * Cross-fades between two stacked sprites, driven frame by frame from onDrawStart. start arms a
 * fade that moves the current sprite's alpha from 255 toward 0 and the next sprite's from 0 toward
 * 255 over the given duration, invalidating each frame until it ends. At the end the current
 * sprite loads its image with a CrossFadeFinishCallback. When a sprite reports it has finished,
 * onFinished picks the model's next switch and starts a one-second fade.
 */
package com.a.a.a.texture.cache;

import android.os.SystemClock;

import com.cmcm.theme.build.MathFunctions;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.a.a.a.g.d.a.animation.MotionEffect;

public class CrossFadeSprite extends DisplayContainer implements TransitionListener {

    /**
     * INITIAL stamps the start time on the next frame, CONTINUE interpolates alpha, and STATIC
     * skips all fade work.
     */
    private static final int CONTINUE = 1;

    private static final int INITIAL = 0;

    private static final int STATIC = 2;

    private float currentAlpha;

    private long duration;

    private float endAlpha;

    /**
     * Must be set through setModel before a fade completes or a sprite finishes, because the
     * finish callback and onFinished dereference it.
     */
    com.elbelix.engine.core.widget.TransitionSprite model;

    private long startTime;

    private float startAlpha;

    private int state;

    RotatingArray<TransitionSprite> sprites;

    public CrossFadeSprite() {
        this.state = STATIC;
        this.currentAlpha = 0;
        TransitionSprite first = new TransitionSprite(false);
        first.setOrder(100);
        first.setListener(this);
        addChild(first);
        // The second sprite gets the higher order and starts fully transparent.
        TransitionSprite second = new TransitionSprite(false);
        second.setOrder(200);
        second.setListener(this);
        addChild(second);
        second.alpha(0.0f);
        this.sprites = new RotatingArray(first, second);
    }

    private void armCallback() {
        getCurrentSprite().loadImage(new CrossFadeFinishCallback(this));
    }

    @Override
    public void onDrawStart() {
        boolean finished = true;
        super.onDrawStart();
        switch (this.state) {
            case INITIAL /*0*/:
                // The first drawn frame only stamps the start time and keeps the fade running, so
                // elapsed time counts from a drawn frame, not from the start call.
                this.startTime = SystemClock.uptimeMillis();
                finished = false;
                this.state = CONTINUE;
                break;
            case CONTINUE /*1*/:
                if (this.startTime >= 0) {
                    float ratio = ((float) (SystemClock.uptimeMillis() - this.startTime)) / ((float) this.duration);
                    if (!(ratio >= 1.0f)) {
                        finished = false;
                    }
                    // Example: with duration 1000 and 250 ms elapsed, ratio is 0.25 and
                    // currentAlpha is 63.75, so the current sprite draws at 191.25 and the next at
                    // 63.75.
                    this.currentAlpha = this.startAlpha + (Math.min(ratio, 1.0f) * (this.endAlpha - this.startAlpha));
                    break;
                }
                break;
            case STATIC /*2*/:
                return;
        }
        if (finished) {
            this.state = STATIC;
            // No further invalidate is requested after completion, so the fade stops redrawing
            // until start is called again.
            armCallback();
        } else {
            getCurrentSprite().alpha(255.0f - this.currentAlpha);
            getNextSprite().alpha(this.currentAlpha);
        }
        if (!finished) {
            invalidate();
        }
    }

    public void clearCallbacks() {
        getCurrentSprite().loadImage((FinishCallback) null);
        getNextSprite().loadImage((FinishCallback) null);
    }

    public TransitionSprite getNextSprite() {
        return this.sprites.peekNext();
    }

    public TransitionSprite getCurrentSprite() {
        return this.sprites.current();
    }

    public void start(long duration) {
        this.startAlpha = 0.0f;
        this.endAlpha = 255.0f;
        this.currentAlpha = 0.0f;
        this.duration = duration;
        this.state = INITIAL;
        invalidate();
    }

    public void setCurrentTransform(MotionEffect transform) {
        getCurrentSprite().setTransform(transform);
    }

    public void setNextTransform(MotionEffect transform) {
        getNextSprite().setTransform(transform);
    }

    public void startCurrentTransform() {
        getCurrentSprite().startTransform(7000);
    }

    public void startNextTransform() {
        getNextSprite().startTransform(7000);
    }

    @Override
    public void onFinished(TransitionSprite sprite) {
        if (this.model.pendingSwitch != null) {
            this.model.pendingSwitch.run();
        } else {
            // With more than one texture name the model switches with -1; otherwise it gets a
            // random index bounded by the number of transform effects.
            if (TextureManager.getInstance().getCount() > 1) {
                this.model.switchTo(-1);
            } else {
                this.model.switchTo((int) MathFunctions.nextRandom(TextureManager.transformClasses.length));
            }
        }
        start(1000);
    }

    public void setModel(com.elbelix.engine.core.widget.TransitionSprite model) {
        this.model = model;
    }
}
