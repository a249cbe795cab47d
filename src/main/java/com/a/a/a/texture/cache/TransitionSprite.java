/*
 * A screen-sized textured sprite that shows images chosen by TextureManager and animates them with
 * a MotionEffect. startTransform stores a duration and sets phase 4. The next onDrawStart stamps
 * the start time and moves to phase 1. Later frames feed progress from 0 toward 1 into the effect
 * and invalidate to keep frames coming. When time runs out, the effect is dropped and the listener
 * is told; if loopCount is -1, the effect is prepared again and the cycle restarts. setTransform
 * must be called before startTransform.
 */
package com.a.a.a.texture.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.a.a.a.g.d.a.animation.MotionEffect;
import com.a.a.a.g.d.a.animation.StaticEffect;
import com.elbelix.script.effects.ScreenUtil;

public class TransitionSprite extends TexturedSprite {
    private BitmapSource source;
    private TransitionListener listener;
    private int order;
    private long startTime;
    private boolean waiting;
    private int duration;
    private int loopCount;
    private MotionEffect transform;
    /**
     * 0 means idle, 4 means a start is pending and 1 means running.
     */
    private int phase;

    /**
     * With immediate set, an image is loaded at once with no completion callback.
     */
    public TransitionSprite(boolean immediate) {
        super(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        this.transform = new StaticEffect();
        this.phase = 0;
        if (immediate) {
            loadImage(null);
        }
    }

    @Override
    public void onDrawStart() {
        boolean finished = true;
        super.onDrawStart();
        if (this.transform != null && this.phase != 0) {
            float progress = 0.0f;
            switch (this.phase) {
                // This is the first frame after startTransform: finished is cleared, so the effect
                // is applied at progress 0 on this frame.
                case 4:
                    this.startTime = SystemClock.uptimeMillis();
                    finished = false;
                    this.phase = 1;
                    break;
                case 1:
                    if (this.startTime >= 0) {
                        // E.g. with duration 500, ratio is 0.5 after 250 ms. From 500 ms on,
                        // finished stays true and the end branch runs instead of apply.
                        float ratio = ((float) (SystemClock.uptimeMillis() - this.startTime)) / ((float) this.duration);
                        if (!(ratio >= 1.0f)) {
                            finished = false;
                        }
                        progress = Math.min(ratio, 1.0f);
                    }
                    break;
            }
            if (finished) {
                // Only loopCount -1 repeats. Any other value ends the run and nulls the effect, so
                // later frames skip this block.
                if (this.loopCount != -1) {
                    this.phase = 0;
                    this.transform = null;
                    if (this.listener != null) {
                        this.listener.onFinished(this);
                    }
                } else {
                    this.transform.prepare(this);
                    this.phase = 4;
                    invalidate();
                }
            } else {
                if (this.transform != null) {
                    this.transform.apply(this, progress);
                }
                invalidate();
            }
        }
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * prepare runs at once, so the effect is readied against this sprite before any frame applies
     * it. Passing null clears the effect and stops the onDrawStart animation.
     */
    public void setTransform(MotionEffect transform) {
        this.transform = transform;
        if (this.transform != null) {
            this.transform.prepare(this);
        }
    }

    /**
     * Nothing changes when TextureManager returns no name. Otherwise the sprite's source becomes
     * that path, any callback is posted to FrameClock, and the texture for the same path is
     * requested with this sprite.
     */
    public void loadImage(FinishCallback callback) {
        String name = TextureManager.getInstance().nextName();
        if (!TextUtils.isEmpty(name)) {
            this.source = new FileBitmapSource(name);
            if (callback != null) {
                FrameClock.getInstance().post(new FinishCallbackTask(this, callback));
            }
            texture(TextureManager.getInstance().getTexture(this, (String) this.source.getSource()));
            invalidate();
        }
    }

    public void setListener(TransitionListener listener) {
        this.listener = listener;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * Throws unless an effect is set. Timing starts on the next onDrawStart rather than here,
     * because phase 4 stamps the start time there.
     */
    public void startTransform(int duration) {
        if (this.transform == null) {
            throw new RuntimeException("Must invoke preStartTransform() method to set ITransform firstly!");
        }
        this.duration = duration;
        setWaiting(true);
        this.phase = 4;
    }
}
