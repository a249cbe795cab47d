package com.a.a.a.scene;

import com.cmcm.theme.build.PhaseListener;

/** DockScene adds the drag to dockAngle while touching; at the drag's end the spin it gave becomes the new base. */
class DockDragListener extends PhaseListener {

	final DockScene scene;

	DockDragListener(DockScene scene) {
		super();
		this.scene = scene;
	}

	@Override
	public void onBegin() {
		// the drag already counts from its first point: DockScene.updateCanvas measures it from there
	}

	@Override
	public void onEnd() {
		scene.dockAngle = scene.dockSpinOffset;
	}
}
