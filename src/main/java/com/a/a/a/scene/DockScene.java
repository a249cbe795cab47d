/*
 * Builds a wallpaper element in which a rotating group holds a floor sprite, a wall model and a
 * dock model, while a light background sprite stays outside that group. Each frame, updateCanvas
 * derives a spin offset from the horizontal drag span while touching, rescales all four parts to a
 * 1080-pixel-wide reference, then draws the group followed by the light background. Drag and
 * gravity listeners are registered once construction finishes.
 */
package com.a.a.a.scene;

import android.hardware.Sensor;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.theme.build.ThemeRenderer;
import com.app.bridge.WallpaperElement;
import com.elbelix.script.effects.DampedValue;
import com.elbelix.engine.core.widget.DaeModel;
import com.elbelix.engine.core.widget.SceneGroup;
import com.elbelix.engine.core.widget.SketchSprite;

public class DockScene extends WallpaperElement {
	DampedValue secondaryDamper;
	/** Drag rotation offset in degrees. */
	float dockSpinOffset = 0;
	/** Group that rotates the dock children together. */
	SceneGroup dockRotator;
	/** Base angle added to the drag rotation while touching. */
	float dockAngle;
	private SketchSprite bottomSprite;
	private SketchSprite lightBg;

	private DaeModel dockModel;
	private DaeModel wallModel;

	/** Damper for the rotator's Y-axis rotation. */
	DampedValue rotationDamper;

	public DockScene(ThemeRenderer themeRenderer) {
		super(themeRenderer);
		initDock();
	}

	/**
	 * Every part is added to dockRotator and also registered with addComponent, except the light
	 * background, which is not a child of the rotator and is drawn on its own in updateCanvas.
	 */
	private void initDock() {
		rotationDamper = new DampedValue();
		rotationDamper.setSpeed(0.175f);
		secondaryDamper = new DampedValue();
		secondaryDamper.setSpeed(0.175f);

		dockRotator = new SceneGroup(renderer);
		dockRotator.setUpdateCallback(new DockRotationUpdater(this));
		addComponent(dockRotator);

		SketchSprite bottom = new SketchSprite(renderer, 1000.0f, 1000.0f);
		bottomSprite = bottom;
		bottom.setTexturePath("dock_bottom_texture");
		bottom.getRotation().x = -90.0f;
		bottom.setScale(1.0f);
		bottom.setTouchHandler(new BottomTouchHandler(this,bottom));
		dockRotator.addChild(bottom);
		addComponent(bottom);

		DaeModel wall = new DaeModel(renderer, "model_wall");
		wallModel = wall;
		wall.setTexturePath("wall_texture");
		wall.setScale(5.0f);
		// Lowers the wall by 200 units scaled to screen width, so the drop stays proportional
		// across devices.
		wall.getPosition().y = -ScreenUtil.scaleByX(200.0f);
		wall.setRenderFaceType(1);
		dockRotator.addChild(wall);
		addComponent(wall);

		DaeModel dock = new DaeModel(renderer, "model_dock");
		dockModel = dock;
		dock.setTexturePath("dock_texture");
		dock.setScale(3.0f);
		dock.setDepthTestEnabled(true);
		dock.setTouchHandler(new DockTouchHandler(this,dock));
		dockRotator.addChild(dock);
		addComponent(dock);

		SketchSprite light = new SketchSprite(renderer, 1100.0f, 1100.0f);
		lightBg = light;
		light.setTexturePath("light_bg_texture");
		light.setScale(1.0f);
		light.setAlpha(200.0f);
		light.setTouchHandler(new LightBgTouchHandler(this,light));
		addComponent(light);

		// Called last, so all components and dampers exist before any listener can fire.
		addListeners();
	}

	@Override
	public void updateCanvas(int width, int height) {
		// The offset is only recomputed while touching; after release it keeps its last value.
		// Example: a 540-pixel span on a 1080-pixel width with dockAngle 10 gives 540 / 1080 * 360
		// + 10 = 190.
		if (this.renderer.getEventManager().isTouching()) {
			float deltaX = this.renderer.getVariables().getMaxX()
					- this.renderer.getVariables().getMinX();
			dockSpinOffset = deltaX
					/ this.renderer.getVariables().getWidth() * 360.0f + dockAngle;
		}
		// Example: a 720-pixel-wide canvas gives a scale unit of about 0.667.
		float scaleUnit = width / 1080.0f;
		dockModel.setScaleUnit(scaleUnit);
		bottomSprite.setScaleUnit(scaleUnit);
		wallModel.setScaleUnit(scaleUnit);
		lightBg.setScaleUnit(scaleUnit);

		// The rotator's children are drawn first, and the light background comes after them.
		dockRotator.dispatchDraw();
		lightBg.dispatchDraw();
	}

	/**
	 * Each call creates and registers new listeners, so calling it again adds duplicates.
	 */
	public void addListeners() {
		dragListener = new DockDragListener(this);
		renderer.getEventManager().addListener(dragListener);
		sensorListener = new DockSensorListener(this);
		this.renderer.getEventManager().addListener(sensorListener, Sensor.TYPE_GRAVITY);
	}

}
