/*
 * Drives one visual layer of the keyboard's GL effect. It filters and throttles the group's touch
 * events and feeds the touch points into a trail that it creates lazily. It pushes config values,
 * elapsed time and trail data into the model's effect shader as uniforms, and it draws the model
 * with the layer's own blend factors. The owning LayerGroup calls onMotionEvent for input, then
 * prepareRender and draw2 each frame, and bindShader when the model's shader is bound.
 * setRenderable must be called before prepareRender or draw2, because both use the model without a
 * null check.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.effects.sprite.TextureBatch;
import com.android.inputmethod.keyboard.glEffect.c.params.GlParamParser;
import com.android.inputmethod.keyboard.glEffect.trail.Trail;
import com.cmcm.gl.engine.c3dengine.util2.EngineUtils;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;
import com.cmcm.gl.engine.graphics.shader.ShaderProgram;
import com.cmcm.gl.engine.drawable.BaseDrawable;

public class LayerEffect {
    private static final float[] ZERO_PAIR = {0, 0};
    /**
     * Static, so every instance shares it; it only holds the blend factors between the read and
     * the restore inside one draw2 call.
     */
    private static int[] savedBlendState = new int[2];
    /**
     * Cleared by deactivate; once it is false, prepareRender also calls the theme surface's onShow
     * each frame.
     */
    private boolean active = true;
    private float lastTouchX, lastTouchY;
    private LayerConfig config;
    private Model2 renderable;
    private LayerGroup manager;
    private Trail gestureTracker;

    public LayerEffect(LayerGroup manager, LayerConfig config) {
        this.config = config;
        this.manager = manager;

        // Parsing happens once, here, before the layer is drawn or touched.
        GlParamParser.parseBlendState(config);
        GlParamParser.parseWrapState(config);
    }

    public void onShow() {
    }

    private void handleTouch(float x, float y, int action) {

        // A down always resets the anchor, even when the mode filters the down out, so the first
        // move distance is measured from where the finger landed.
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchX = x;
            lastTouchY = y;
        }

        if (getConfig().touchMode.isModeEnabled(action)) {
            // Moves are throttled: onTouch fires only when the finger has travelled more than
            // touchDistance from the anchor, and the anchor then moves to this point; with
            // touchDistance 0 a move never fires. With the anchor at (0,0) and distance 10, a move
            // to (6,8) is exactly 10 and is skipped, while (9,9) is about 12.7 and fires.
            if (action == MotionEvent.ACTION_MOVE) {
                if (getConfig().touchDistance != 0 &&
                        EngineUtils.distance(lastTouchX, lastTouchY, x, y)
                                > getConfig().touchDistance) {
                    lastTouchX = x;
                    lastTouchY = y;
                    onTouch(x, y);
                }
            } else {
                onTouch(x, y);
            }
        }
    }

    public String getType() {
        return config.type;
    }

    public LayerConfig getConfig() {
        return config;
    }

    public LayerGroup getManager() {
        return manager;
    }

    public Model2 getRenderable() {
        return renderable;
    }

    public void setRenderable(Model2 model) {
        renderable = model;
    }

    public void draw2() {
        if (getConfig().useBlend) {
            // Reads the current alpha source and destination factors, sets the layer's own, draws,
            // then sets the saved pair back so later draws keep their blending.
            GLES20.glGetIntegerv(GLES20.GL_BLEND_SRC_ALPHA, savedBlendState, 0);
            GLES20.glGetIntegerv(GLES20.GL_BLEND_DST_ALPHA, savedBlendState, 1);
            GLES20.glBlendFunc(getConfig().blendSrc, getConfig().blendDst);
            renderable.dispatchDraw();
            GLES20.glBlendFunc(savedBlendState[0], savedBlendState[1]);
        } else {
            renderable.dispatchDraw();
        }
    }

    public void onHide() {

    }

    public void deactivate() {
        active = false;
    }

    public void onTouch(float x, float y) {

    }

    public void onMotionEvent(MotionEvent event, boolean isSuggestion) {
        // Starts from the configured offset and adds only the enabled axes; y is negated, so
        // offsetY 10 and an event y of 50 give -60.
        float x = getConfig().offsetX;
        float y = -getConfig().offsetY;

        if (getConfig().touchAxes[0]) {
            x += event.getX();
        }
        if (getConfig().touchAxes[1]) {
            y -= event.getY();
        }

        // Stays null until applyUniforms first meets a shader with touch uniforms, so events
        // before that are not recorded.
        if (gestureTracker != null) {
            gestureTracker.update(x, y, event.getAction(),
                    -renderable.position().x,
                    renderable.position().y + manager.getOffsetY(),
                    isSuggestion);
        }

        // The mode decides which surface's events pass: all of them, keyboard only, or suggestion
        // bar only; handleTouch then filters by action.
        if (getConfig().touchMode.mode == TouchMode.MODE_ALL) {
            handleTouch(x, y, event.getAction());
        } else if (getConfig().touchMode.mode == TouchMode.MODE_KEYBOARD) {
            if (!isSuggestion) {
                handleTouch(x, y, event.getAction());
            }
        } else if (getConfig().touchMode.mode == TouchMode.MODE_SUGGESTION) {
            if (isSuggestion) {
                handleTouch(x, y, event.getAction());
            }
        }
    }

    public void applyUniforms(Model2 model) {
        ShaderProgram shader = model.getCustomShader();

        if (shader != null && shader instanceof EffectShader) {
            EffectShader effect = (EffectShader) shader;

            // Resolution is taken only from sprites or batches; any other model type leaves it
            // unset.
            if (effect.hasResolution()) {
                if (model instanceof TexturedSprite) {
                    TexturedSprite sprite = (TexturedSprite) model;
                    effect.setResolution((int) sprite.width(), (int) sprite.height());
                } else if (model instanceof TextureBatch) {
                    TextureBatch batch = (TextureBatch) model;
                    effect.setResolution((int) batch.width(), (int) batch.height());
                }
            }

            if (effect.hasColors() && config.colors != null) {
                effect.setColors(config.colors);
            }

            if (effect.hasTime()) {
                effect.setTime(manager.getLifecycle().getElapsed());
            }

            if (effect.hasFloatParams() && config.floatParams != null) {
                effect.setFloatParams(config.floatParams);
            }

            if (effect.hasTouches()) {
                // Created here on first use, with capacity 5 and the group's lifecycle clock.
                if (gestureTracker == null) {
                    gestureTracker = new Trail(5, manager.getLifecycle());
                }

                gestureTracker.refreshTime();

                // Shortens the third trail value by the time since the last point, capped at
                // maxDistance. With elapsed 10, the last point at 7 and maxDistance 2, min(3, 2) =
                // 2 is subtracted.
                if (config.maxDistance != 0 && gestureTracker.isActive()) {
                    float distance = Math.min(manager.getLifecycle().getElapsed()
                            - gestureTracker.getLastTime(), config.maxDistance);

                    gestureTracker.getPoints()[2] -= distance;
                    effect.setTouches(gestureTracker.getSize(), gestureTracker.getPoints());
                } else {
                    effect.setTouches(gestureTracker.getSize(), gestureTracker.getPoints());
                }

                if (effect.hasIntensities()) {
                    effect.setIntensities(gestureTracker.getFlags());
                }
            }

            if (effect.hasScale()) {
                effect.setScale(ScreenUtil.scaleThird);
            }
        }
    }

    public void onRelease() {

    }

    /** Sets the effect's uniforms on a shader bound to draw one of the layer's models. */
    public void bindShader(Model2 model) {
        applyUniforms(model);
    }

    public void prepareRender(BaseDrawable baseDrawable, PooledRenderItem pri) {
        renderable.prepare(baseDrawable);
        // An inactive layer still prepares its model, and it also asks the theme's surface, when
        // both the group and the surface exist, to run onShow.
        if (!active) {
            if (getManager() != null && getManager().getTheme().getSurface() != null) {
                getManager().getTheme().getSurface().onShow();
            }
        }
    }

}
