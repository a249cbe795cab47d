/*
 * Holds the settings for a tween and exposes overridable lifecycle hooks. Each setter stores its
 * value and sets the matching has flag, so a consumer can tell explicit values from Java defaults.
 * Scale, rotation, pivot, offset and x have public flags but no setters, so callers must set both
 * the value and the flag. A subclass overrides the empty hooks, and finish runs onEnd before the
 * end callback.
 */
package com.cmcm.gl.engine.c3dengine.easing;

public class TweenParams {
    
    //Fields
    public float duration, fromValue, toValue, pivot, speed;
    public float offset;
    public float scale, rotation;
    public int repeatCount, delay;

    /**
     * Each flag stays false until the value is assigned through its setter.
     */
    public boolean hasDuration = false;
    public boolean hasFrom = false;
    public boolean hasTo = false;
    public boolean hasRepeat = false;
    public boolean hasDelay = false;

    /**
     * These flags have no setters, so code that assigns the value directly must also set the flag.
     */
    public boolean hasScale = false;
    public boolean hasRotation = false;
    public boolean hasPivot = false;
    public boolean hasOffset = false;
    public boolean hasX = false;
    public boolean hasY = false;
    public float x;
    
    private Object target;
    private Interpolator2 interpolator;

    public TweenParams() {
        
    }
    
    public void setDuration(float duration) {this.duration=duration; hasDuration=true;}
    
    /**
     * Unlike the other setters, this raises no flag.
     */
    public void setTarget(Object obj) {this.target=obj; }
    public Interpolator2 getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator2 interpolator) {
        this.interpolator = interpolator;
    }
    public void setFrom(float from) {this.fromValue=from; hasFrom=true;}
    public void setTo(float to) {this.toValue=to; hasTo=true;}
    public void setRepeatCount(int count) {this.repeatCount=count; hasRepeat=true;}
    public void setDelay(int delay) {this.delay=delay; hasDelay=true;}
    
    /**
     * Empty by default; subclasses override these to react to tween events.
     */
    public void onStart() {
    }

    private Runnable startCallback;

    public void onProgress(float progress) {
    }

    public void onUpdate(float currentValue) {
    }

    public void onRepeat() {
    }
    
    /**
     * Returns null unless startCallback has been assigned.
     */
    public Runnable getStartCallback() {
        return startCallback;
    }
    
    /**
     * Runs the onEnd hook first, then the end callback if one is set; a null callback is skipped.
     */
    protected void finish() {
        onEnd();
        if (endCallback != null) {
            endCallback.run();
        }
    }
    public void onEnd() {
    }
    
    protected Runnable endCallback;
}
