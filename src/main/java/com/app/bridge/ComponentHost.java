/*
 * Keeps the widgets of one scripted element plus an optional scene group, and passes lifecycle and
 * render calls to every widget in insertion order. Adding a widget that uses depth testing latches
 * the flag that subclasses check before clearing the depth buffer each frame.
 */
package com.app.bridge;

import com.elbelix.engine.core.widget.SceneGroup;
import com.elbelix.engine.core.widget.Widget;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.theme.build.ThemeRenderer;

import java.util.ArrayList;

public class ComponentHost {

	private ArrayList<Widget> components;
	private SceneGroup scene;
	/**
	 * Latches true on the first depth-tested widget; no method here sets it back.
	 */
	private boolean glEffect = false;
	public ThemeRenderer engine;
	public ThemeRenderer renderer;

	public ComponentHost(ThemeRenderer engine) {
		this.engine = engine;
		// Both fields refer to the same renderer object.
		this.renderer = engine;
		components = new ArrayList<Widget>();
	}

	public final void addComponent(Widget component) {
		this.components.add(component);
		if (component.hasDepthTestEnabled()) {
			glEffect = true;
		}
	}
	
	public void setScene(SceneGroup scene) {
		this.scene = scene;
	}

	/**
	 * Replaces the single scene rather than adding to a collection.
	 */
	public void addChild(SceneGroup scene) {
		setScene(scene);
	}

	public final void drawAll(RenderContext context) {
		for (int i = 0; i < components.size(); i++) {
			Widget component = components.get(i);
			component.prepareRender(context);
		}
	}

	public boolean isGlEffect() {
		return glEffect;
	}

	public SceneGroup getScene() {
		return scene;
	}
	
	/**
	 * Destroys each widget before emptying the list, so a later call walks an empty list.
	 */
	public void release() {
		for (int i = 0; i < components.size(); i++) {
			Widget component = components.get(i);
			component.destroy();
		}
		components.clear();
		engine = null;
	}

	public void updateAll() {
		for (int i = 0; i < components.size(); i++) {
			Widget component = components.get(i);
			component.onLoad();
		}
	}
	
	public void refreshAll() {
		for (int i = 0; i < components.size(); i++) {
			Widget component = components.get(i);
			component.onShow();
		}
	}

	public void pause() {
		updateAll();
	}

	public void resume() {
		refreshAll();
	}

	public void destroy() {
		release();
	}
}
