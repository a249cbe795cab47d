/*
 * Drives one scripted wallpaper element per frame in the same way as the icon class, but without a
 * fade: drawWallpaper records the alpha it is given, applies the camera matrix, routes touches to
 * scene widgets, then publishes canvas size and runs the script's draw functions. bindModel
 * attaches it to the renderer's script engine and registers listener objects only for script
 * functions that exist; it must run first, since drawing uses the engine it sets. Scripts can read
 * the recorded alpha back through invoke.
 */
package com.app.bridge;

import android.hardware.Sensor;
import android.opengl.GLES20;

import com.elbelix.engine.core.widget.Widget;
import com.a.a.a.resource.DebugFlags;
import com.a.a.a.resource.ViewportState;
import com.cmcm.gl.engine.c3dengine.util2.EngineUtils;
import com.cmcm.theme.build.CycleListener;
import com.cmcm.theme.build.DragListener;
import com.cmcm.theme.build.PhaseListener;
import com.cmcm.theme.build.TextureTarget;
import com.cmcm.theme.build.ThemeRenderer;
import com.cmcm.theme.build.TouchHandler;
import com.elbelix.script.effects.ValueRegistry;

import theme_engine.model.ModelNode;
import theme_engine.script.ScriptContext;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;
import theme_engine.script.CommandParser.ParameterObject;

public class WallpaperElement extends ComponentHost implements ScriptFunction {
    ScriptEngine scriptEngine;
    int elementId;
    String elementName;
    /**
     * Touch state kept across frames: whether a press is in progress and the widget that took it.
     */
    private boolean touching = false;
    private Widget touchedComponent = null;
    
    /**
     * Last alpha given to drawWallpaper, returned by getAlpha, getProgress and the script command.
     */
    private float alpha;
    
    
    protected DragListener clickListener;
    protected PhaseListener dragListener;
    protected TextureTarget sensorListener;
    protected CycleListener desktopEffectListener;
    protected TouchHandler touchListener;

    /**
     * The zero start makes the first frame with a nonzero width publish it and run init.
     */
    protected int canvasWidth = 0, canvasHeight = 0;
    
    public WallpaperElement(ThemeRenderer engine) {
        super(engine);
    }
    
    /**
     * Same press-move-release tracking as the icon: the widget hit when a press starts gets every
     * move and the release, and a press over no widget is retried on each dirty frame.
     */
    private void updateTouch() {
        if (null != getScene()) {
            if (ViewportState.isDirty() && !touching) {
                final float[] glPosition = EngineUtils.screenToGlCoords(ViewportState
                        .getX(), ViewportState.getLastY());

                touchedComponent = getScene().findHitWidget(glPosition[0],
                        glPosition[1]);
            }

            if (ViewportState.isDirty() && touchedComponent != null) {// 手指按下时
                if (!touching) {// 首次点下
                    touching = true;
                    touchedComponent.getTouchHandler().onPress(ViewportState.getX(), ViewportState.getLastY());
                } else {
                    touchedComponent.getTouchHandler().onMove(ViewportState.getX(), ViewportState.getLastY());
                }
            } else if (touching) {// 手指松开时
                touching = false;
                touchedComponent.getTouchHandler().onRelease(ViewportState.getX(), ViewportState.getLastY());
                touchedComponent = null;
            }
        }
    }
    
    
    @Override
    public ParameterObject invoke(String methodName, ParameterObject... params) {
        // The only command answered; any other name returns null.
        if ("getWallpaperPrecent".equals(methodName)) {
            return new ParameterObject(getAlpha());
        }

        return null;
    }

    /**
     * Unlike the icon, init runs on every width change, not once: the first 1080-wide frame runs
     * it, and a later switch to 1920 runs it again after the new width globals are set. Height
     * changes only update globals.
     */
    public void updateCanvas(int w,int h) {

        if (canvasWidth != w) {
            canvasWidth = w;
            scriptEngine.setParameter(elementId, "drawWallpaper_width",new ParameterObject(w));

            scriptEngine.setGlobalParameter("canvasWidth", new ParameterObject(w));
            // Each scale is width over a base, so 1080 gives 1.0 here and 2.0 for the 540 base.
            scriptEngine.setGlobalParameter("canvasScaleXXHDPI",new ParameterObject(w/1080f));

            scriptEngine.setGlobalParameter("CANVAS_WIDTH", new ParameterObject(w));
            scriptEngine.setGlobalParameter("CANVAS_SCALEXXHDPI",new ParameterObject(w/1080f));
            scriptEngine.setGlobalParameter("CANVAS_SCALE_FROM540",new ParameterObject(w/540f));
            scriptEngine.runFunction(elementId, elementName, "init");
        }
        if (canvasHeight != h) {
            canvasHeight = h;
            scriptEngine.setGlobalParameter("canvasHeight",new ParameterObject(h));
            scriptEngine.setGlobalParameter("CANVAS_HEIGHT", new ParameterObject(h));

        }

        // With no scene the script draws in drawWallpaper; with a scene, onDrawStart takes
        // precedence over onUpdate and the scene draws afterwards.
        if (getScene() == null) {
            scriptEngine.runFunction(elementId, elementName, "drawWallpaper");

        } else {
            if (scriptEngine.hasFunctionBody(elementName, "onDrawStart")) {
                scriptEngine.runFunction(elementId, elementName, "onDrawStart");
            } else if (scriptEngine.hasFunctionBody(elementName, "onUpdate")) {

                scriptEngine.runFunction(elementId, elementName, "onUpdate");
            }
            getScene().dispatchDraw();
        }
        // Runs after all of this frame's script calls, and only once the context is both enabled
        // and parsed.
        if (ScriptContext.getInstance().isEnabled() && ScriptContext
                .getInstance().isParsed()) {
            ScriptContext.getInstance().clearLineFlag();
		}
		
	}

	/**
	 * Alpha is stored first so later script calls this frame read the current value; touch
	 * handling runs before the canvas update, so touch handlers fire before that frame's script
	 * draws.
	 */
	public final void drawWallpaper(int width, int height,float alpha,float[] matrix) {
		this.alpha = alpha;
		 // The depth clear happens only when some attached widget uses depth testing.
		 if (isGlEffect()) {
             GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
         }
		 engine.getCamera().applyMatrix(matrix);
		 updateTouch();
		 updateCanvas(width, height);
	}

    public void bindModel(final ModelNode model) {
        scriptEngine = engine.getScriptEngine();
        elementId = scriptEngine.createExecId();
        elementName = model.getName();
        scriptEngine.getCommandRegistry().register(elementName, this);

        // Each listener exists only if the script defines a matching function; the touch listener
        // needs any of three touch functions and the lifecycle listener any of four.
        if (scriptEngine.hasFunctionBody(elementName, "onSensorChanged")) {
            sensorListener = new AxisSensorListener(this);
            engine.getEventManager().register(sensorListener, Sensor.TYPE_GRAVITY);
        }

        if (scriptEngine.hasFunctionBody(elementName, "onRotationVectorSensorChanged")) {
            sensorListener = new RotationVectorListener2(this);
            engine.getEventManager().register(sensorListener, Sensor.TYPE_ROTATION_VECTOR);
        }

        if (scriptEngine.hasFunctionBody(elementName, "onIconStartDrag")) {
            dragListener = new IconDragListener2(this);
            engine.getEventManager().register(dragListener);
        }

        if (scriptEngine.hasFunctionBody(elementName, "onDesktopEffectStart")) {
            desktopEffectListener = new DesktopEffectListener2(this);
            engine.getEventManager().register(desktopEffectListener);
        }

        if (scriptEngine.hasFunctionBody(elementName, "onClick")) {
            clickListener = new ClickListener(this);
            engine.getEventManager().register(clickListener);
        }

        if (scriptEngine.hasFunctionBody(elementName, "onTouchMove") || scriptEngine.hasFunctionBody(elementName, "onTouchDown") || scriptEngine.hasFunctionBody(elementName,
                "onTouchUp")) {
            // onTouchMove also switches on the static DebugFlags.enabled; nothing in this class
            // switches it off.
            if (scriptEngine.hasFunctionBody(elementName, "onTouchMove")) {
                DebugFlags.enabled = true;
            }
            touchListener = new TouchListener2(this);
            engine.getEventManager().register(touchListener);
        }

        // Settings changes arrive through the ValueRegistry singleton, not the renderer's event
        // manager.
        if (scriptEngine.hasFunctionBody(elementName, "onSettingsChange")) {
            SettingsListener2 settingsListener = new SettingsListener2(this);
            ValueRegistry.getInstance().addListener(settingsListener);
        }

        if (scriptEngine.hasFunctionBody(elementName, "onCreate") || scriptEngine.hasFunctionBody
                (elementName, "onPause") || scriptEngine.hasFunctionBody(elementName, "onResume") || scriptEngine.hasFunctionBody
                (elementName, "onDestory")) {
            PauseResumeListener lifecycleListener = new PauseResumeListener(this);
            engine.getEventManager().register(lifecycleListener);
        }
    }

	public float getAlpha() {
		return alpha;
	}

	/**
	 * Same value as getAlpha.
	 */
	public float getProgress() {
		return getAlpha();
	}

	/**
	 * Goes through addComponent, so a depth-tested widget turns on the per-frame depth clear.
	 */
	public void attachScript(Widget widget) {
		addComponent(widget);
	}
}
