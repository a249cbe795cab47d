/*
 * Adds nothing to DockTouchHandler; it only passes on the scene and the bottom sprite.
 */
package com.a.a.a.scene;

import com.elbelix.engine.core.widget.SketchSprite;

class BottomTouchHandler extends DockTouchHandler {

	BottomTouchHandler(DockScene scene, SketchSprite bottom) {
		super(scene, bottom);
	}
}
