/*
 * Turns touches and posted presses into a single pressed key and redraws the keys. onTouchEvent
 * hit-tests the first pointer with findKey, then pressKey and releaseKey update pressedKey, tell
 * the listener and renderer, and invalidate, so the next onDraw records every key again with its
 * pressed looks shown or hidden. Timed presses go to the config's handler 0 with this view as
 * token, so release can drop them all at once. setKeyboard must come first: without a keyboard the
 * view measures to zero and draws nothing.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.PooledKeyEvent;
import com.android.inputmethod.keyboard.glEffect.view.GlKeyboardView;
import com.cmcm.core.config.KeyboardConfigManager;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.draw.assist.ColorDrawer;
import com.cmcm.gl.view.GLES20RecordingCanvas;

import cmcm.com.keyboard.themeapk.base.R;

/**
 * The preview keyboard: draws its keys and presses them, from touches or posted by pressKeyDelayed. Each key is
 * drawn between PooledKeyEvent markers (8 begin, 2/3 normal/pressed background, 0/1 normal/pressed label, 9 end),
 * from which the theme's renderer rebuilds the keys; a press tells the listener and the renderer's effects.
 */
public class BaseKeyboardView extends GlKeyboardView {
    /**
     * One paint serves every drawLook call, so each call sets its own alpha; centre alignment
     * makes the text x the key's centre, and setKeyboard sets the text size.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap normalBackground;
    private final Bitmap pressedBackground;
    private Keyboard keyboard;
    private KeyboardActionListener listener;
    /**
     * At most one key counts as pressed; it is compared by identity, and a null value means no key
     * is down.
     */
    KeyGeometry pressedKey;
    private boolean keyPreviewEnabled;
    private boolean slidingKeyInputPreviewEnabled;
    private boolean gestureHandlingEnabled;
    /**
     * Becomes true once a move crosses onto another key with gesture handling on; down, up and
     * cancel clear it.
     */
    private boolean inGesture;

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_keyboard_key_normal);
        pressedBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_keyboard_key_pressed);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        // The text size follows the key scale, e.g. a 20 px dimension at scale 0.8 gives 16 px
        // text. Layout is requested again because onMeasure takes its size from the keyboard.
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.key_text_size)
                * KeyboardConfigManager.getConfig().getKeyScale());
        requestLayout();
        invalidate();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyPreviewEnabled(boolean enabled) {
        this.keyPreviewEnabled = enabled;
    }

    public void setSlidingKeyInputPreviewEnabled(boolean enabled) {
        this.slidingKeyInputPreviewEnabled = enabled;
    }

    public void setGestureHandlingEnabled(boolean enabled, boolean trailEnabled, boolean floatingPreviewEnabled) {
        // Only the first flag is kept; the trail and floating preview flags have no effect here.
        this.gestureHandlingEnabled = enabled;
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.listener = listener;
    }

    /** Whether a gesture slides over the keys now: its presses give no feedback. */
    public boolean isInGesture() {
        return inGesture;
    }

    /** The glSurface is the native view this keyboard is shown in. */
    public boolean performHapticFeedback(int feedbackConstant, int flags) {
        // GLEngine.getInstance() must already exist, as BaseActivity.attachGLContainer creates it,
        // or this call fails.
        return GLEngine.getInstance().getGlSurface().performHapticFeedback(feedbackConstant, flags);
    }

    /** Presses the key once the delay is over, on the config's main handler, and releases it 100 ms later. */
    public void pressKeyDelayed(KeyGeometry key, long delay) {
        if (key != null) {
            // The delay counts from now on the uptime clock, e.g. 300 runs the press 300 ms later;
            // passing this view as token lets release remove the task.
            KeyboardConfigManager.getConfig().getHandler(0).postAtTime(new KeyPressTask(this, key, true), this,
                    SystemClock.uptimeMillis() + delay);
        }
    }

    void pressKey(KeyGeometry key, int pointerId) {
        // The previous pressedKey is replaced without being released, so callers release it first,
        // as the move branch of onTouchEvent does.
        pressedKey = key;
        invalidate();
        if (listener != null) {
            listener.onPressKey(pointerId, key.getCode(), 0, true);
        }
        if (renderer != null) {
            renderer.startAnimator();
            // The preview shows when previews are on and either no gesture runs or sliding
            // previews are allowed; during a gesture with sliding previews off, no preview
            // appears.
            if (keyPreviewEnabled && (!inGesture || slidingKeyInputPreviewEnabled)) {
                renderer.showKeyPreview(key);
            }
            renderer.handleBackgroundKey(key);
        }
        // Pointer id -1 marks a press that did not come from a touch, so its own release is posted
        // 100 ms later.
        if (pointerId == -1) {
            KeyboardConfigManager.getConfig().getHandler(0).postAtTime(new KeyPressTask(this, key, false), this,
                    SystemClock.uptimeMillis() + 100);
        }
    }

    void releaseKey(KeyGeometry key) {
        // A stale key does not clear a newer press, yet the renderer still hides that key's
        // preview.
        if (pressedKey == key) {
            pressedKey = null;
        }
        invalidate();
        if (renderer != null) {
            renderer.hideKeyPreview(key);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY read pointer index 0, so only the first finger picks the key.
        KeyGeometry key = findKey(event.getX(), event.getY());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            inGesture = false;
            if (key != null) {
                pressKey(key, event.getPointerId(0));
            }
        } else if (action == MotionEvent.ACTION_MOVE && key != pressedKey && gestureHandlingEnabled) {
            inGesture = true;
            if (pressedKey != null) {
                releaseKey(pressedKey);
            }
            if (key != null) {
                pressKey(key, event.getPointerId(0));
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressedKey != null) {
                releaseKey(pressedKey);
            }
            inGesture = false;
        }
        return super.onTouchEvent(event);
    }

    private KeyGeometry findKey(float x, float y) {
        if (keyboard != null) {
            for (KeyGeometry key : keyboard.getKeys()) {
                // Bounds are half-open, so a point on a shared edge belongs to the right or lower
                // key; where keys overlap, the first in list order wins.
                if (x >= key.getX() && x < key.getX() + key.getWidth() && y >= key.getY() && y < key.getY() + key.getHeight()) {
                    return key;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the keyboard's size within the parent's spec; with no keyboard both
        // sides ask for 0.
        setMeasuredDimension(resolveSize(keyboard == null ? 0 : keyboard.getWidth(), widthMeasureSpec),
                resolveSize(keyboard == null ? 0 : keyboard.getHeight(), heightMeasureSpec));
    }

    /** Both looks of each key are drawn; the pressed one shows only on the pressed key. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        // The cast assumes the GL engine's recording canvas; the marker events go into that
        // recording around each key's draw calls.
        GLES20RecordingCanvas recording = (GLES20RecordingCanvas) canvas;
        for (KeyGeometry key : keyboard.getKeys()) {
            // Both looks are always drawn, and the pressed ones at alpha 0 on every other key, so
            // each key's marker sequence stays the same from frame to frame.
            int pressedAlpha = key == pressedKey ? 255 : 0;
            RectF bounds = new RectF(key.getX(), key.getY(), key.getX() + key.getWidth(), key.getY() + key.getHeight());
            ColorDrawer.drawColor(recording, PooledKeyEvent.obtain(8, key));
            ColorDrawer.drawColor(recording, PooledKeyEvent.obtain(2, key));
            drawLook(canvas, normalBackground, null, bounds, 255);
            ColorDrawer.drawColor(recording, PooledKeyEvent.obtain(3, key));
            drawLook(canvas, pressedBackground, null, bounds, pressedAlpha);
            ColorDrawer.drawColor(recording, PooledKeyEvent.obtain(0, key));
            drawLook(canvas, null, key.getLabel(), bounds, 255);
            ColorDrawer.drawColor(recording, PooledKeyEvent.obtain(1, key));
            drawLook(canvas, null, key.getLabel(), bounds, pressedAlpha);
            ColorDrawer.drawColor(recording, PooledKeyEvent.obtain(9, key));
        }
    }

    private void drawLook(Canvas canvas, Bitmap background, String label, RectF bounds, int alpha) {
        paint.setAlpha(alpha);
        if (background != null) {
            canvas.drawBitmap(background, null, bounds, paint);
        } else {
            // The baseline sits half the text's ascent and descent sum below the centre; with
            // ascent -15 and descent 5 it lands at centreY + 5.
            canvas.drawText(label, bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** Drops what is still posted, the keyboard and the listener. */
    public void release() {
        // Removes every task posted with this view as token, both pending presses and their
        // scheduled releases.
        KeyboardConfigManager.getConfig().getHandler(0).removeCallbacksAndMessages(this);
        pressedKey = null;
        keyboard = null;
        listener = null;
    }
}
