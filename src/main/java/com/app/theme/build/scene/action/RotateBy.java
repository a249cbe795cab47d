/*
 * Rotates the target by a fixed amount on each axis every frame. When relative is set, the first
 * reset rebases the step so the rotation ends at the requested absolute angles.
 */
package com.app.theme.build.scene.action;

/**
 * The action changes the rotation the target over a specified frames.
 *
 */
public class RotateBy extends TimedAction {

	protected float deltaX;
	protected float deltaY;
	protected float deltaZ;

	public RotateBy(float deltaX, float deltaY, float deltaZ, int duration, int repeatTimes, boolean relative) {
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
			// The step becomes (goal minus current)/duration; for example, rotation 90 with goal 0
			// over 45 frames gives 0 - 2 = -2 per frame.
			deltaX -= target.getRotation().x/duration;
			deltaY -= target.getRotation().y/duration;
			deltaZ -= target.getRotation().z/duration;
			// Cleared so that a second reset, such as one from setTarget, does not rebase again.
			relative = false;
		}
	}

	@Override
	public void update() {
		target.getRotation().x += deltaX;
		target.getRotation().y += deltaY;
		target.getRotation().z += deltaZ;
		super.update();
	}

}
