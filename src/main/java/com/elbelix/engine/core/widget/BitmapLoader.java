/*
 * Supplies a PhysicsScene whose bitmap requests are answered by the owning GravityEffect's context
 * resource loader.
 */
package com.elbelix.engine.core.widget;

import android.graphics.Bitmap;

import com.cmcm.gl.engine.c3dengine.physics.PhysicsScene;

class BitmapLoader extends PhysicsScene {
	final GravityEffect owner;

	BitmapLoader(GravityEffect gravityEffect) {
		owner = gravityEffect;
	}

	@Override
	public Bitmap loadBitmap(String name) {
		// The context is read on every call rather than stored at construction.
		return owner.context.getResourceLoader().loadBitmap(name);
	}
}
