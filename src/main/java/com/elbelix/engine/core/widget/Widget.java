/*
 * Wraps a display node and exposes its transform, alpha, depth test, face type and shader to theme
 * attributes and to a script engine. Each frame, dispatchDraw runs prepareDraw, then
 * updateAnimators, then the draw callback or drawNode, then drops finished animators, then
 * onDrawEnd. updateAnimators steps a queue of paths and then either the animators or the update
 * callback. loadScript ties the widget to a named script: it registers the widget as that name's
 * command handler, creates an execution handle and runs init. It then installs callbacks and touch
 * handling for the functions the script defines. Removing an animator is deferred, so that
 * updating animators by index is not disturbed.
 */
package com.elbelix.engine.core.widget;

import com.app.theme.build.scene.action.Action;
import com.app.theme.build.scene.action.TimedAction;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.display.RenderContext;
import com.cmcm.gl.engine.scene.Vector3;
import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.theme.build.TouchHandler;
import com.cmcm.theme.build.motion.path.PathData;
import com.a.a.a.resource.DebugFlags;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Map;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;

public class Widget implements ScriptFunction {
    /**
     * Updated in list order every frame; an action stays here until clearFinishedAnimators purges
     * it.
     */
    private ArrayList<Action> animators = new ArrayList<>();
    /**
     * Multiplied by the unit in setScaleUnit; scale holds the product last sent to the node.
     */
    private float baseScale = 1.0f;
    public ThemeRenderer context;
    private String downScript;
    /**
     * Actions already told onFinish but not yet taken out of animators.
     */
    private ArrayList<Action> finishedAnimators = new ArrayList<>();
    private String moveScript;
    protected DisplayContainer node;
    protected TouchHandler touchHandler;
    private String upScript;
    protected boolean visible = true;
    protected SceneGroup parent;
    protected float scale = 1.0f;
    protected ScriptEngine scriptEngine;
    protected DrawCallback drawCallback;
    protected UpdateCallback updateCallback;
    protected String scriptName;
    /**
     * Zero until loadScript assigns an execution id from the engine.
     */
    protected int scriptHandle = 0;
    private ArrayList<PathData> paths = new ArrayList<>();
    /**
     * Frame index within the head path; it is reset to 0 when that path ends.
     */
    private int pathFrame;
    /**
     * Scratch buffer reused each frame to pass x and y into and out of a path.
     */
    private final float[] pathPoint = new float[2];

    public Widget(ThemeRenderer themeRenderer, DisplayContainer displayContainer) {
        this.context = themeRenderer;
        setNode(displayContainer);
    }

    /**
     * Leaves node null, so setNode must be called before any method that reaches the node.
     */
    public Widget(ThemeRenderer themeRenderer) {
        this.context = themeRenderer;
    }

    /**
     * A null widget or map is returned unchanged. Numeric values go through Float.parseFloat or
     * Integer.parseInt, which throw on malformed text. "scale" sets the base scale and resets the
     * unit to 1.
     */
    public static Widget applyAttributes(Map<String, String> attributes, Widget widget) {
        if (widget == null || attributes == null) {
            return widget;
        }

        if (attributes.containsKey("scale")) {
            widget.setScale(Float.parseFloat(attributes.get("scale")));
        }
        if (attributes.containsKey("alpha")) {
            widget.setAlpha(Float.parseFloat(attributes.get("alpha")));
        }
        if (attributes.containsKey("rotationx")) {
            widget.getRotation().x = Float.parseFloat(attributes.get("rotationx"));
        }
        if (attributes.containsKey("rotationy")) {
            widget.getRotation().y = Float.parseFloat(attributes.get("rotationy"));
        }
        if (attributes.containsKey("depthTestEnabled")) {
            widget.setDepthTestEnabled(Boolean.parseBoolean(attributes.get("depthTestEnabled")));
        }
        if (attributes.containsKey("x")) {
            widget.getPosition().x = Float.parseFloat(attributes.get("x"));
        }
        if (attributes.containsKey("y")) {
            widget.getPosition().y = Float.parseFloat(attributes.get("y"));
        }
        if (attributes.containsKey("z")) {
            widget.getPosition().z = Float.parseFloat(attributes.get("z"));
        }
        if (attributes.containsKey("facetype")) {
            widget.setRenderFaceType(Integer.parseInt(attributes.get("facetype")));
        }
        if (attributes.containsKey("cullface")) {
            // cullface=true turns double-sided rendering off, and false turns it on.
            widget.setDoubleSided(!Boolean.parseBoolean(attributes.get("cullface")));
        }
        // Both keys must be present; only one of them is ignored.
        if (attributes.containsKey("shader_v") && attributes.containsKey("shader_f")) {
            widget.setShader(attributes.get("shader_v"), attributes.get("shader_f"));
        }
        return widget;
    }

    /**
     * Replaces any earlier touch handler and recomputes bounds so that hit tests match the current
     * geometry.
     */
    private void setTouchScripts(String downScript, String moveScript, String upScript) {
        setTouchHandler(new CallbackTouchListener(this, downScript, moveScript, upScript));
        calculateBounds();
    }

    public void drawNode() {
        // An alpha of exactly 0 skips the draw; any other value draws.
        if (this.node.alpha() != 0.0f) {
            this.node.dispatchDraw();
        }
    }

    public void onLoad() {
    }

    /**
     * Tests only this widget's own node: it returns null when no touch handler is set or the hit
     * test misses, and itself otherwise.
     */
    public Widget findHitWidget(float f, float f2) {
        if (getTouchHandler() == null || this.node.getHittingObjectTarget(f, f2, false) == null) {
            return null;
        }
        return this;
    }

    @Override
    public ParameterObject invoke(String command, ParameterObject... parameterObjectArr) {
        if ("setX".equals(command)) {
            getPosition().x = parameterObjectArr[0].mFValue;
        } else if ("setY".equals(command)) {
            getPosition().y = parameterObjectArr[0].mFValue;
        } else if ("setZ".equals(command)) {
            getPosition().z = parameterObjectArr[0].mFValue;
        } else if ("setXdp".equals(command)) {
            // The dp variants convert through ScreenUtil.dpToPx before writing the position.
            getPosition().x = ScreenUtil.dpToPx(parameterObjectArr[0].mFValue);
        } else if ("setYdp".equals(command)) {
            getPosition().y = ScreenUtil.dpToPx(parameterObjectArr[0].mFValue);
        } else if ("setZdp".equals(command)) {
            getPosition().z = ScreenUtil.dpToPx(parameterObjectArr[0].mFValue);
        } else if ("setRotationX".equals(command)) {
            getRotation().x = parameterObjectArr[0].mFValue;
        } else if ("setRotationY".equals(command)) {
            getRotation().y = parameterObjectArr[0].mFValue;
        } else if ("setRotationZ".equals(command)) {
            getRotation().z = parameterObjectArr[0].mFValue;
        } else if ("setScale".equals(command)) {
            // Goes through setScale, which resets the unit to 1, whereas setScaleX/Y/Z write the
            // node's vector directly.
            setScale(parameterObjectArr[0].mFValue);
        } else if ("setScaleX".equals(command)) {
            getScale().x = parameterObjectArr[0].mFValue;
        } else if ("setScaleY".equals(command)) {
            getScale().y = parameterObjectArr[0].mFValue;
        } else if ("setScaleZ".equals(command)) {
            getScale().z = parameterObjectArr[0].mFValue;
        } else if ("setScaleAll".equals(command)) {
            getScale().set(parameterObjectArr[0].mFValue, parameterObjectArr[1].mFValue, parameterObjectArr[2].mFValue);
        } else if ("setAlpha".equals(command)) {
            setAlpha(parameterObjectArr[0].mFValue);
        } else if ("setVisible".equals(command)) {
            setVisible(Boolean.valueOf(parameterObjectArr[0].mBValue));
        } else if ("setScaleUnit".equals(command)) {
            setScaleUnit(parameterObjectArr[0].mFValue);
        } else if ("setDepthTestEnabled".equals(command)) {
            setDepthTestEnabled(parameterObjectArr[0].mBValue);
        } else if ("setRenderFaceType".equals(command)) {
            // The float argument is truncated to an int, so 2.9 becomes face type 2.
            setRenderFaceType((int) parameterObjectArr[0].mFValue);
        } else if ("setLightPosition".equals(command)) {
            setLightPosition(parameterObjectArr[0].mFValue, parameterObjectArr[1].mFValue, parameterObjectArr[2].mFValue);
        } else if ("getX".equals(command)) {
            return new ParameterObject(getPosition().x);
        } else {
            if ("getY".equals(command)) {
                return new ParameterObject(getPosition().y);
            }
            if ("getZ".equals(command)) {
                return new ParameterObject(getPosition().z);
            }
            if ("getRotationX".equals(command)) {
                return new ParameterObject(getRotation().x);
            }
            if ("getRotationY".equals(command)) {
                return new ParameterObject(getRotation().y);
            }
            if ("getRotationZ".equals(command)) {
                return new ParameterObject(getRotation().z);
            }
            if ("getScaleX".equals(command)) {
                return new ParameterObject(getScale().x);
            }
            if ("getScaleY".equals(command)) {
                return new ParameterObject(getScale().y);
            }
            if ("getScaleZ".equals(command)) {
                return new ParameterObject(getScale().z);
            }
            if ("getAlpha".equals(command)) {
                return new ParameterObject(getAlpha());
            }
            if ("getVisible".equals(command)) {
                return new ParameterObject(isVisible());
            }
            if ("dispatchDraw".equals(command)) {
                dispatchDraw();
            } else if ("draw".equals(command)) {
                drawNode();
            } else if ("addAnimator".equals(command)) {
                addAnimator((Action) parameterObjectArr[0].mOValue);
            } else if ("removeAnimator".equals(command)) {
                removeAnimator((Action) parameterObjectArr[0].mOValue);
            } else if ("removeAllAnimators".equals(command)) {
                clearAnimators();
            } else if ("addRepeatAnimator".equals(command)) {
                // Arguments that are not a TimedAction are ignored; the repeat count is truncated
                // to an int.
                if (parameterObjectArr[0].mOValue instanceof TimedAction) {
                    TimedAction timedAction = (TimedAction) parameterObjectArr[0].mOValue;
                    timedAction.setRepeatTimes((int) parameterObjectArr[1].mFValue);
                    addAnimator(timedAction);
                }
            } else if ("hasAnimator".equals(command)) {
                // Counts actions not yet purged, including any marked finished during this frame.
                return this.animators.isEmpty() ? new ParameterObject(false) : new ParameterObject(true);
            } else if ("getAnimatorNum".equals(command)) {
                return new ParameterObject(getAnimatorCount());
            } else if ("setTouchListener".equals(command)) {
                // The three names feed CallbackTouchListener, where a null or empty name disables
                // that phase.
                this.downScript = parameterObjectArr[0].mSValue;
                this.moveScript = parameterObjectArr[1].mSValue;
                this.upScript = parameterObjectArr[2].mSValue;
                setTouchScripts(this.downScript, this.moveScript, this.upScript);
            }
        }
        return null;
    }

    public void prepareDraw() {
    }

    public void setLightPosition(float f, float f2, float f3) {
        this.node.setLightPosition(f, f2, f3);
    }

    public void addAnimator(Action action) {
        // Duplicates, by equals, are ignored, and the target is only set on actions that are
        // actually added.
        if (!this.animators.contains(action)) {
            action.setTarget(this);
            this.animators.add(action);
        }
    }

    public void setDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void setParent(SceneGroup sceneGroup) {
        this.parent = sceneGroup;
    }

    public void setTouchHandler(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    public void setNode(DisplayContainer displayContainer) {
        this.node = displayContainer;
    }

    public void prepareRender(RenderContext renderContext) {
        this.node.prepare(renderContext);
    }

    public void setVisible(Boolean visible) {
        // Only the field changes and the node is not touched; dispatchDraw reads the field to skip
        // the whole frame.
        if (visible != this.visible) {
            this.visible = visible;
        }
    }

    public void loadScript(String str) {
        // The command is registered and the handle created before init runs, so init can already
        // call back into invoke and use the handle.
        this.scriptEngine = this.context.getScriptEngine();
        this.scriptName = str;
        this.scriptEngine.getCommandRegistry().register(str, this);
        this.scriptHandle = this.scriptEngine.createExecId();
        this.scriptEngine.runFunction(this.scriptHandle, this.scriptName, "init");
        // onDrawStart takes precedence over onUpdate, so at most one update callback is installed.
        if (this.scriptEngine.hasFunctionBody(this.scriptName, "onDrawStart")) {
            setUpdateCallback(new DrawStartTask(this));
        } else if (this.scriptEngine.hasFunctionBody(this.scriptName, "onUpdate")) {
            setUpdateCallback(new UpdateTask(this));
        }
        if (this.scriptEngine.hasFunctionBody(this.scriptName, "onIconStartDrag")) {
            this.context.getEventManager().addPhaseListener(new IconDragHandler(this));
        }
        if (this.scriptEngine.hasFunctionBody(this.scriptName, "onDesktopEffectStart")) {
            this.context.getEventManager().addCycleListener(new DesktopEffectHandler(this));
        }
        if (this.scriptEngine.hasFunctionBody(this.scriptName, "onDraw")) {
            setDrawCallback(new DrawTask(this));
        }
        if (this.scriptEngine.hasFunctionBody(this.scriptName, "onTouchMove") || this.scriptEngine.hasFunctionBody(this.scriptName, "onTouchDown") || this.scriptEngine.hasFunctionBody(this.scriptName, "onTouchUp")) {
            if (this.scriptEngine.hasFunctionBody(this.scriptName, "onTouchMove")) {
                // Defining onTouchMove also switches on the global DebugFlags.enabled.
                DebugFlags.enabled = true;
            }
            // Replaces any touch handler installed earlier, such as one from setTouchListener.
            setTouchHandler(new ScriptTouchHandler(this));
            calculateBounds();
        }
    }

    public void setShader(String vertexShader, String fragmentShader) {
        // Widgets using the same renderer and shader pair receive the same program object from the
        // cache.
        this.node.setCustomShader(ShaderCache.obtain(this.context, vertexShader, fragmentShader).getProgram());
    }

    public float getAlpha() {
        return this.node.alpha();
    }

    public void clearAnimators() {
        removeAllAnimators();
    }

    public void calculateBounds() {
        this.node.calAABB();
    }

    public void removeAnimator(Action action) {
        // onFinish runs now, but the action stays in animators, and keeps updating, until
        // clearFinishedAnimators runs.
        action.onFinish();
        this.finishedAnimators.add(action);
    }

    public void setDepthTestEnabled(boolean z) {
        this.node.depthTestEnabled(z);
    }

    public boolean hasDepthTestEnabled() {
        // Checks the node and then only its direct children, not deeper descendants.
        if (this.node.depthTestEnabled()) {
            return true;
        }
        if (this.node.numChildren() <= 0) {
            return false;
        }
        for (int i = 0; i < this.node.numChildren(); i++) {
            if (this.node.getChildAt(i).depthTestEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void onDrawEnd() {
    }

    public final void destroy() {
        // onDestroy runs while the node still exists. After destroy, the node is null and methods
        // that reach it throw.
        onDestroy();
        if (this.node != null) {
            this.node.destroy();
            this.node = null;
        }
        this.updateCallback = null;
    }

    /** Paths are followed one after another, a frame a step; one that loops is followed for good. */
    public void addPath(PathData path) {
        this.paths.add(path);
    }

    private void followPath() {
        if (!this.paths.isEmpty()) {
            this.pathPoint[0] = getPosition().x; // an empty path leaves the widget where it is
            this.pathPoint[1] = getPosition().y;
            // The frame is post-incremented, so the first call uses frame 0. A false result means
            // the path has finished after applying this point.
            boolean running = this.paths.get(0).getPosition(this.pathFrame++, this.pathPoint);
            getPosition().x = this.pathPoint[0];
            getPosition().y = this.pathPoint[1];
            if (!running) {
                // For example, if the head path returns false at frame 2, it is dropped and the
                // next path starts at frame 0 on the following frame. Only x and y are written; z
                // is never changed.
                this.paths.remove(0);
                this.pathFrame = 0;
            }
        }
    }

    public void updateAnimators() {
        // The path step happens every frame, whether or not any animators exist.
        followPath();
        if (!this.animators.isEmpty()) {
            // size() is read on every pass, so an action added during an update also runs in the
            // same frame.
            for (int i = 0; i < this.animators.size(); i++) {
                this.animators.get(i).update();
            }
        } else if (this.updateCallback != null) {
            this.updateCallback.call();
        }
    }

    public void onDestroy() {
    }

    public void clearFinishedAnimators() {
        if (!this.finishedAnimators.isEmpty()) {
            for (int i = 0; i < this.finishedAnimators.size(); i++) {
                // Each finished entry removes one matching occurrence from animators.
                this.animators.remove(this.finishedAnimators.get(i));
            }
            this.finishedAnimators.clear();
        }
    }

    public void removeAllAnimators() {
        // Every action gets onFinish, and the purge follows at once, so animators ends empty.
        if (!this.animators.isEmpty()) {
            for (int i = 0; i < this.animators.size(); i++) {
                removeAnimator(this.animators.get(i));
            }
        }
        clearFinishedAnimators();
    }

    public void setAlpha(float f) {
        this.node.alpha(f);
    }

    public void dispatchDraw() {
        // A hidden widget skips everything, including animators and paths, so they pause rather
        // than advance.
        if (this.visible) {
            prepareDraw();
            updateAnimators();
            // A draw callback replaces drawNode entirely; a script's onDraw can issue the "draw"
            // command to draw the node itself.
            if (this.drawCallback != null) {
                this.drawCallback.call();
            } else {
                drawNode();
            }
            clearFinishedAnimators();
            onDrawEnd();
        }
    }

    public void setDoubleSided(boolean z) {
        this.node.doubleSidedEnabled(z);
    }

    public TouchHandler getTouchHandler() {
        return this.touchHandler;
    }

    public void setScaleAndUnit(float f, float f2) {
        // For example, setScaleAndUnit(2, 0.5) gives a node scale of 1.0, and a later
        // setScaleUnit(3) gives 6 because the base of 2 is kept.
        this.baseScale = f;
        setScaleUnit(f2);
    }

    public boolean isVisible() {
        return this.visible;
    }

    public ArrayList<Action> getAnimators() {
        return this.animators;
    }

    public DisplayContainer getNode() {
        return this.node;
    }

    public void setRenderFaceType(int i) {
        this.node.setRenderFaceType(i);
    }

    public Vector3 getRotation() {
        return this.node.rotation();
    }

    public Vector3 getPosition() {
        return this.node.position();
    }

    public Vector3 getScale() {
        return this.node.scale();
    }

    public Widget getParent() {
        return this.parent;
    }

    public void onShow() {
    }

    public void setScale(float f) {
        // Sets the base scale and resets the unit to 1, so any unit set earlier is discarded.
        setScaleAndUnit(f, 1.0f);
    }

    public void setScaleUnit(float f) {
        this.scale = this.baseScale * f;
        this.node.setScaleUnit(this.scale);
    }

    public int getAnimatorCount() {
        return this.animators.size();
    }
}
