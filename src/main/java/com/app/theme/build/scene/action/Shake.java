package com.app.theme.build.scene.action;

import com.elbelix.script.app.scene.visuals.RandomRange;

/**
 * An action that applies shaking offsets to the x, y, z coordinates.
 * 
 */
public class Shake extends MoveBy {

	private float amplitudeX;
	private float amplitudeY;
	private float amplitudeZ;
	private float offsetX;
	private float offsetY;
	private float offsetZ;
	
	public Shake(float amplitudeX, float amplitudeY, float amplitudeZ, int duration, int repeatTimes, boolean relative) {
		super(amplitudeX, amplitudeY, amplitudeZ, duration, repeatTimes, relative);
		this.amplitudeX = amplitudeX;
		this.amplitudeY = amplitudeY;
		this.amplitudeZ = amplitudeZ;
		this.offsetX = 0;
		this.offsetY = 0;
		this.offsetZ = 0;
	}

	private static float randomOffset(float offset, float amplitude) {
		// A positive accumulated offset gives a random step back in the
		// negative direction, otherwise a random positive step.
		if (offset > 0) {
			return RandomRange.randomFloat(-amplitude, -amplitude / 2);
		} else {
			return RandomRange.randomFloat(amplitude / 2, amplitude);
		}
	}

	@Override
	public void reset() {
		super.reset();
		deltaX -= offsetX;
		deltaY -= offsetY;
		deltaZ -= offsetZ;
		offsetX = 0;
		offsetY = 0;
		offsetZ = 0;
	}

	@Override
	public void update() {
		deltaX = randomOffset(offsetX, amplitudeX);
		deltaY = randomOffset(offsetY, amplitudeY);
		deltaZ = randomOffset(offsetZ, amplitudeZ);
		super.update();
		offsetX += deltaX;
		offsetY += deltaY;
		offsetZ += deltaZ;
	}
	
}
