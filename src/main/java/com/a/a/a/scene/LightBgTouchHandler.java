/*
 * Adds nothing to DockTouchHandler; it only passes on the scene and the light sprite.
 */
package com.a.a.a.scene;

import com.elbelix.engine.core.widget.SketchSprite;

class LightBgTouchHandler extends DockTouchHandler {

	LightBgTouchHandler(DockScene scene, SketchSprite light) {
		super(scene, light);
	}
}
