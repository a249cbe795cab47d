package com.a.a.a.scene;

import com.cmcm.theme.build.PhaseListener;

/** The drag spin is added to the angle the dock shows when a drag begins and ends, so the next touch goes on from it. */
class DockDragListener extends PhaseListener {

	final DockScene scene;

	DockDragListener(DockScene scene) {
		super();
		this.scene = scene;
	}

	@Override
	public void onBegin() {
		scene.dockAngle = scene.dockSpinOffset;
	}

	@Override
	public void onEnd() {
		scene.dockAngle = scene.dockSpinOffset;
	}
}
