package com.app.theme.build.scene.action;

/**
 * Moves the target with growing speed: each frame the given components
 * are multiplied by the number of elapsed frames.
 *
 */
public class SpeedMove extends MoveBy {

	private float velocityX = 0;
	private float velocityY = 0;
	private float velocityZ = 0;

	public SpeedMove(int duration, float velocityX, float velocityY, float velocityZ) {
		super(0, 0, 0, duration, 0, false);
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.velocityZ = velocityZ;
	}

	@Override
	public void update() {
		target.getPosition().x += velocityX * elapsed;
		target.getPosition().y += velocityY * elapsed;
		target.getPosition().z += velocityZ * elapsed;
		super.update();
	}

}
