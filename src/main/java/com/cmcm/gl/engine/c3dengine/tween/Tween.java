/*
 * Base for frame-stepped tweens; subclasses advance only while state is 0 (running) or 2
 * (resuming).
 */
package com.cmcm.gl.engine.c3dengine.tween;

public abstract class Tween {
    public int state = 0;
	public boolean removed = false;

	public abstract com.cmcm.gl.engine.c3dengine.easing.Tween getParams();

	public abstract void setEndAction(Runnable endAction);

	public abstract void update();

	public abstract Runnable getEndAction();
}
