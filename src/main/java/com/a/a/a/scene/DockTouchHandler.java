package com.a.a.a.scene;

import com.cmcm.theme.build.TouchHandler;
import com.elbelix.engine.core.widget.Widget;

/** A finger on a part of the dock: the drag spin starts again from the angle the dock shows now. */
class DockTouchHandler extends TouchHandler {

	final DockScene scene;

	DockTouchHandler(DockScene scene, Widget target) {
		super();
		this.scene = scene;
	}

	@Override
	public void onPress(float px, float py) {
		// The drag's base angle resets to the shown one, so a new drag does not jump back to where
		// the last began.
		scene.dockAngle = scene.dockSpinOffset;
	}

	@Override
	public void onMove(float px, float py) {
		// DockScene.updateCanvas turns the drag distance into the spin
	}

	@Override
	public void onRelease(float px, float py) {
		// the dock keeps the angle the drag left it at
	}
}
