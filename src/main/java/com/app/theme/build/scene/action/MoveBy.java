/*
 * Moves the target by a fixed offset on each axis every frame for duration frames. When relative
 * is set, the first reset turns the stored steps into ones that end at an absolute position.
 */
package com.app.theme.build.scene.action;

/**
 * The action changes the position the target over a specified frames.
 *
 */
public class MoveBy extends TimedAction {

	protected float deltaX;
	protected float deltaY;
	protected float deltaZ;

	public MoveBy(float deltaX, float deltaY, float deltaZ, int duration, int repeatTimes, boolean relative) {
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
			// Example: the target is at x=10 and moveTo 40 runs over 30 frames, so the stored step
			// 40/30 minus 10/30 gives 1 per frame, ending at 40.
			deltaX -= target.getPosition().x/duration;
			deltaY -= target.getPosition().y/duration;
			deltaZ -= target.getPosition().z/duration;
			// Cleared so that a later reset does not rebase the step a second time.
			relative = false;
		}
	}

	@Override
	public void update() {
		target.getPosition().x += deltaX;
		target.getPosition().y += deltaY;
		target.getPosition().z += deltaZ;
		super.update();
	}

}
