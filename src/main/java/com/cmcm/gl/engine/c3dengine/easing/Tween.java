package com.cmcm.gl.engine.c3dengine.easing;

/**
 * The parameters of a tween: those of TweenParams, and for a tween on a model's transform the values it runs to
 * (each one only where its has-flag is set).
 */
public class Tween extends TweenParams {
    public boolean hasPositionX, hasPositionY, hasPositionZ;
    public boolean hasRotationX, hasRotationY, hasRotationZ;
    public boolean hasScaleX, hasScaleY, hasScaleZ;
    public boolean hasAlpha;
    public float toPositionX, toPositionY, toPositionZ;
    public float toRotationX, toRotationY, toRotationZ;
    public float toScaleX, toScaleY, toScaleZ;
    public float toAlpha;

    /** The tween ran to its end: the end hook of TweenParams. */
    public void onComplete() {
        onEnd();
    }

    public Runnable getCompleteCallback() {
        return endCallback;
    }
}
