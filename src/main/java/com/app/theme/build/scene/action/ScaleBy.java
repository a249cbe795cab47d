/*
 * Changes the target's scale by a fixed step on each axis every frame. When relative is set, the
 * first reset rebases the step toward absolute scale values.
 */
package com.app.theme.build.scene.action;

/**
 * The action changes the scale factor of the target over a specified frames.
 *
 */
public class ScaleBy extends TimedAction {

	protected float deltaX;
	protected float deltaY;
	protected float deltaZ;

	public ScaleBy(float deltaX, float deltaY, float deltaZ, int duration, int repeatTimes, boolean relative) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.deltaZ = deltaZ;
		this.duration = duration;
		this.repeatTimes = repeatTimes;
		this.relative = relative;
	}

	@Override
	public void reset() {
		super.reset();
		if (relative) {
			// Example: scale 1 with scaleTo 3 over 20 frames gives 3/20 - 1/20 = 0.1 per frame,
			// reaching 3.
			deltaX -= target.getScale().x/duration;
			deltaY -= target.getScale().y/duration;
			deltaZ -= target.getScale().z/duration;
			relative = false;
		}
	}

	@Override
	public void update() {
		// Steps are added, not multiplied, so the scale changes linearly.
		target.getScale().x += deltaX;
		target.getScale().y += deltaY;
		target.getScale().z += deltaZ;
		super.update();
	}

}
