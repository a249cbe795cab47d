/*
 * Wraps one ThemeRenderer built in the constructor from a context and resource provider. It passes
 * model and resource-map setup, load, pause, resume, frame updates, destroy and the getters
 * straight through to that renderer.
 */
package com.cmcm.theme.build;

import android.content.Context;

import com.app.bridge.ScriptedIcon;
import com.app.bridge.WallpaperElement;

import java.util.HashMap;

import theme_engine.model.ModelNode;
import theme_engine.script.ScriptEngine;

public class ThemeHost {
    /**
     * Assigned only in the constructor, so every call reaches the same renderer.
     */
    private ThemeRenderer engine;

    public ThemeHost(Context context, ResourceProvider provider) {
        engine = new ThemeRenderer(context, provider);
    }

    public ThemeRenderer getEngine() {
        return engine;
    }

    public void setResourceMap(HashMap<String, Object> map) {
        engine.setResourceMap(map);
    }

    public void setModel(ModelNode model) {
        engine.setModel(model);
    }

    /**
     * Returns whatever the renderer's load reports, and passes the flag on without reading it.
     */
    public boolean load(boolean b) {
        return engine.load(b);
    }

    public void pause() {
        engine.pause();
    }

    public ScriptedIcon getOverlay() {
        return engine.getOverlay();
    }

    public void resume() {
        engine.resume();
    }

    public WallpaperElement getMainScene() {
        return engine.getMainScene();
    }

    public void destroy() {
        engine.destroy();
    }

    public ScriptEngine getScriptEngine() {
        return engine.getScriptEngine();
    }

    public void updateFrame() {
        engine.updateFrame();
    }

    /**
     * Builds a fresh ThemeFlags around the renderer's attributes on every call, so nothing is
     * cached here.
     */
    public ThemeFlags getSettings() {
        return new ThemeFlags(engine.getAttrs());
    }
}
