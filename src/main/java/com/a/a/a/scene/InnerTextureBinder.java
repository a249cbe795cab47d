/*
 * Draws the ball twice per frame: first with face type 1 and the inner texture, then with face
 * type 0 and the outer texture. The outer pass always comes second.
 */
package com.a.a.a.scene;

import com.elbelix.engine.core.widget.DrawCallback;

class InnerTextureBinder extends DrawCallback {

	@Override
	public void call() {
		// Pass 1: inner layer
		scene.ball.setRenderFaceType(1);
		scene.ball.setTexturePath("inner_texture");
		scene.ball.drawNode();

		// Pass 2: outer ball layer
		scene.ball.setRenderFaceType(0);
		scene.ball.setTexturePath("outer_ball_texture");
		scene.ball.drawNode();
	}

	final LightBallScene scene;

	InnerTextureBinder(LightBallScene scene) {
		super();
		this.scene = scene;
	}

}
