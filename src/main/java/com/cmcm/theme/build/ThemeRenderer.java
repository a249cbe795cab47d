/*
 * Builds and drives a theme from a ModelNode tree. The constructor creates sensors, events,
 * resources, camera, variables and sound, and registers the script-visible ones under fixed names
 * in the ScriptEngine. setModel must come before load, which builds the main scene from the first
 * child and an overlay from a second; interpolator, animation and timer children become script
 * objects instead of widgets. updateFrame advances events and the camera once per FrameClock
 * frame. pause, resume and destroy hand scene work to PauseTask, ResumeTask and DestroyTask on the
 * renderer's queue.
 */
package com.cmcm.theme.build;

import android.content.Context;

import com.app.bridge.ComponentHost;
import com.app.bridge.ScriptedIcon;
import com.app.bridge.WallpaperElement;
import com.app.sensor.SensorFacade;
import com.elbelix.engine.core.widget.BitmapCache;
import com.elbelix.engine.core.widget.InteractiveNode;
import com.elbelix.engine.core.widget.SceneGroup;
import com.elbelix.engine.core.widget.Widget;
import com.a.a.a.scene.DockScene;
import com.a.a.a.scene.LightBallScene;
import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.elbelix.script.effects.AnimationSet;
import com.elbelix.script.effects.CommandFactory;
import com.elbelix.script.effects.DampedValue;
import com.elbelix.script.effects.ScreenUtil;
import com.elbelix.script.effects.ScriptTimer;
import com.elbelix.script.effects.SineWaveValue;
import com.elbelix.script.effects.SmoothValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme_engine.model.ModelNode;
import theme_engine.model.theme3d.DValueInterpolator;
import theme_engine.model.theme3d.Timer;
import theme_engine.model.theme3d.TimingAnimation;
import theme_engine.model.theme3d.ValueInterpolator;
import theme_engine.model.theme3d.WaveInterpolator;
import theme_engine.script.ScriptContext;
import theme_engine.script.ScriptEngine;

public class ThemeRenderer {

    private boolean forceClip;
    private boolean autoSleep;

    private ModelNode model;
    private Context context;

    private ResourceLoader resourceLoader;
    /**
     * Package-private so that PauseTask and ResumeTask can reach it through their owner.
     */
    EventManager eventManager;
    private ScriptEngine scriptEngine;
    private ScreenFunctions variables;
    private CameraFunctions camera;
    private SoundPlayer soundManager;
    private SensorFacade sensors;
    /**
     * Last FrameClock frame count handled by updateFrame; it starts at 0.
     */
    private int frameState = 0;

    private ScriptedIcon overlay;
    private WallpaperElement mainScene;
    private int version;

    private Map<String, String> attrs;

    /**
     * Script code reaches the variables, events, factory, camera and sound player under the names
     * ThemeVariable, ThemeEvent, ObjectFactory, Camera and SoundManager.
     */
    public ThemeRenderer(Context context, ResourceProvider provider) {
        super();
        this.context = context;
        ScreenUtil.init(context.getResources());

        sensors = new SensorFacade(context);
        eventManager = new EventManager(sensors);
        resourceLoader = new ResourceLoader(provider);
        camera = new CameraFunctions();
        variables = new ScreenFunctions();
        scriptEngine = new ScriptEngine();
        scriptEngine.getCommandRegistry().registerObject("ThemeVariable", variables);
        scriptEngine.getCommandRegistry().registerObject("ThemeEvent", eventManager);
        scriptEngine.getCommandRegistry().registerObject("ObjectFactory", new CommandFactory(this));
        scriptEngine.getCommandRegistry().registerObject("Camera", camera);

        soundManager = new SoundPlayer(context);
        scriptEngine.getCommandRegistry().registerObject("SoundManager", soundManager);
    }

    private Widget createNode(ModelNode modelNode, ComponentHost host) {
        return ThemeNodeFactory.createNodeTree(this, modelNode, host);
    }

    /**
     * A missing or unparsable value gives 1; for example, "3" gives 3 and "x" gives 1. The loader
     * switches to live files only for values above 1.
     */
    private void applyVersion(String value) {
        if (value == null) {
            version = 1;
        } else {
            try {
                version = Integer.parseInt(value);
            } catch (Exception e) {
                version = 1;
            }
        }

        resourceLoader.setQuality(version);
    }

    /**
     * Any non-null value overrides the default. Boolean.parseBoolean gives true only for true in
     * any letter case, so "yes" yields false.
     */
    private boolean parseFlag(String value, boolean defaultValue) {
        boolean result = defaultValue;
        if (value != null) {
            try {
                result = Boolean.parseBoolean(value);
            } catch (Exception ex) {

            }
        }
        return result;
    }

    private boolean loadTheme(ModelNode model) {
        boolean success = false;
        if (model != null) {
            applyVersion(model.getAttrs().get("version"));
            attrs = model.getAttrs();
            // forceClip defaults to true only for themes of version 1 or lower.
            forceClip = parseFlag(model.getAttrs().get("forceClip"), version <= 1);
            autoSleep = parseFlag(model.getAttrs().get("autoSleep"), false);

            ModelNode mainModel = model.getChildren().get(0);

            // When the script context already reports an error, an error scene becomes the main
            // scene and false is returned even though that scene is set.
            if (ScriptContext.getInstance().isHadError()) {
                mainScene = ScriptContext.getInstance().buildErrorScene(mainModel, this);
                return success;
            } else {
                if (mainModel != null) {
                    mainScene = buildScene(mainModel);
                }

                // An overlay is built only when there are exactly two children.
                if (model.getChildren().size() == 2) {
                    ModelNode overlayModel = model.getChildren().get(1);
                    if (overlayModel != null) {
                        overlay = buildOverlay(overlayModel);
                    }
                }
            }
        }

        if (mainScene != null || overlay != null) {
            success = true;
        }
        return success;
    }

    private WallpaperElement buildScene(ModelNode model) {
        WallpaperElement node = null;

        // Returns null for a null model or for one without a child list.
        if (model != null && model.getChildren() != null) {
            node = new WallpaperElement(this);
            node.bindModel(model);

            List<ModelNode> childNodes = model.getChildren();
            for (ModelNode child : childNodes) {
                // Children claimed as script objects never become widgets. Of the rest, only
                // results that are InteractiveNode are attached, cast to SceneGroup.
                if (!registerScriptObject(child)) {
                    Widget nodeChild = createNode(child, node);
                    if (nodeChild instanceof InteractiveNode) {
                        node.addChild((SceneGroup) nodeChild);
                    }
                }
            }
        }
        return node;
    }

    private ScriptedIcon buildOverlay(ModelNode model) {
        ScriptedIcon node = new ScriptedIcon(this);
        node.bindModel(model);

        List<ModelNode> childNodes = model.getChildren();
        for (ModelNode child : childNodes) {
            if (!registerScriptObject(child)) {
                Widget nodeChild = createNode(child, node);
                if (nodeChild instanceof InteractiveNode) {
                    node.addChild((SceneGroup) nodeChild);
                }
            }
        }
        return node;
    }

    /**
     * Checks the types in the order shown and registers the first match under the child's name. It
     * returns false for any other node, so the caller builds a widget instead.
     */
    private boolean registerScriptObject(ModelNode child) {
        boolean success = true;

        if (child instanceof ValueInterpolator) {
            DampedValue value = ThemeNodeFactory.buildDampedValue(child);
            scriptEngine.getCommandRegistry().registerObject(child.getName(), value);
        } else if (child instanceof DValueInterpolator) {
            SmoothValue value = ThemeNodeFactory.buildSmoothValue(child);
            scriptEngine.getCommandRegistry().registerObject(child.getName(), value);
        } else if (child instanceof TimingAnimation) {
            AnimationSet animationSet = ThemeNodeFactory.buildAnimationSet(child);
            scriptEngine.getCommandRegistry().registerObject(child.getName(), animationSet);
        } else if (child instanceof WaveInterpolator) {
            SineWaveValue sineWave = ThemeNodeFactory.buildSineWave(child);
            scriptEngine.getCommandRegistry().registerObject(child.getName(), sineWave);
        } else if (child instanceof Timer) {
            ScriptTimer timer = ThemeNodeFactory.buildTimer(child);
            // Timers get the script engine to run and this renderer as their host.
            timer.setRunner(scriptEngine);
            timer.setRenderHost(this);
            scriptEngine.getCommandRegistry().registerObject(child.getName(), timer);
        } else {
            success = false;
        }

        return success;
    }

    public void setResourceMap(HashMap<String, Object> map) {
        resourceLoader.setResourceMap(map);
    }

    public void setModel(ModelNode model) {
        this.model = model;
    }

    public boolean isForceClip() {
        return forceClip;
    }

    public boolean load(boolean forceDefault) {
        boolean success = false;

        // Without a model, fall back to the built-in scenes when requested.
        if (model == null && forceDefault) {
            overlay = new LightBallScene(this);
            mainScene = new DockScene(this);
            success = true;
        } else {
            // With no model and no fallback, loadTheme(null) builds nothing and reports success
            // only if scenes from an earlier load are still held.
            success = loadTheme(model);
        }

        return success;
    }

    public ScriptEngine getScriptEngine() {
        return scriptEngine;
    }

    public boolean isAutoSleep() {
        return autoSleep;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public ScriptedIcon getOverlay() {
        return overlay;
    }

    public void updateFrame() {
        // Events and camera are updated once per new frame.
        int state = FrameClock.getFrameCount();
        // Repeated calls within one frame do nothing: three calls during frame 5 run one update,
        // and none run while the count is still 0.
        if (state != frameState) {
            frameState = state;
            eventManager.update();
            camera.updateMatrices();
        }
    }

    /**
     * Releases resources, sensors and listeners first, then the scenes, then the script engine,
     * sound and bitmap cache.
     */
    public void destroy() {
        resourceLoader.release();
        sensors.stop();
        eventManager.clear();

        // The fields are cleared before the task is queued, so getters return null at once while
        // the task keeps its own references.
        final WallpaperElement mainScene = this.mainScene;
        final ScriptedIcon overlay = this.overlay;
        this.overlay = null;
        this.mainScene = null;

        Runnable r = new DestroyTask(this, mainScene, overlay);
        // Without a renderer, the scenes are destroyed on the calling thread.
        if (FrameClock.getInstance().getRenderer() != null) {
            FrameClock.getInstance().getRenderer().queueEvent(r);
        } else {
            r.run();
        }

        scriptEngine.reset();
        soundManager.release();
        BitmapCache.clear();
    }

    public void pause() {
        // The scenes are captured now. With no renderer they are not paused and state listeners
        // are not told, but sensors still pause.
        if (FrameClock.getInstance().getRenderer() != null) {
            final WallpaperElement mainScene = this.mainScene;
            final ScriptedIcon overlay = this.overlay;
            FrameClock.getInstance().getRenderer().queueEvent(new PauseTask(this, mainScene, overlay));
        }
        sensors.pause();
    }

    public WallpaperElement getMainScene() {
        return mainScene;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public void resume() {
        // Follows the same pattern as pause: scene resume and exitState run on the renderer queue,
        // while sensors resume here.
        if (FrameClock.getInstance().getRenderer() != null) {
            final WallpaperElement mainScene = this.mainScene;
            final ScriptedIcon overlay = this.overlay;
            FrameClock.getInstance().getRenderer().queueEvent(new ResumeTask(this, mainScene, overlay));
        }

        sensors.resume();
    }

    public CameraFunctions getCamera() {
        return camera;
    }

    public String getThemeId() {
        // Falls back to default when there is no provider, including after destroy has released
        // it.
        String name = "default";
        if (resourceLoader.getProvider() != null) {
            name = resourceLoader.getProvider().getBasePath();
        }
        return name;
    }

    public ScreenFunctions getVariables() {
        return variables;
    }

    Map<String, String> getAttrs() {
        return attrs;
    }

    public SoundPlayer getSoundManager() {
        return soundManager;
    }
}
