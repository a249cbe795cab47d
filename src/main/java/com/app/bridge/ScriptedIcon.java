/*
 * Drives one scripted icon element per frame: bindModel attaches it to the renderer's script
 * engine and registers listener objects only for script functions that exist, and drawIcon eases a
 * fade, publishes canvas size and alpha, runs the script's draw functions and routes touches to
 * scene widgets. The listener classes read the package-private engine, id and name fields, so
 * bindModel must run before drawing or events. Published size and alpha, the fade level, the init
 * guard and the current touch all persist between frames.
 */
package com.app.bridge;

import android.hardware.Sensor;
import android.opengl.GLES20;

import com.elbelix.engine.core.widget.Widget;
import com.a.a.a.resource.ViewportState;
import com.cmcm.gl.engine.c3dengine.util2.EngineUtils;
import com.cmcm.theme.build.PhaseListener;
import com.cmcm.theme.build.TextureTarget;
import com.cmcm.theme.build.ThemeRenderer;
import com.elbelix.script.effects.ValueRegistry;

import theme_engine.model.ModelNode;
import theme_engine.script.ScriptEngine;
import theme_engine.script.ScriptFunction;
import theme_engine.script.CommandParser.ParameterObject;

public  class ScriptedIcon extends ComponentHost implements ScriptFunction{
	
	public  ScriptedIcon(ThemeRenderer engine) {
		super(engine);
	}
	
	private PhaseListener dragListener;
	private TextureTarget sensorListener;

    protected int canvasWidth = 0, canvasHeight = 0;
    /**
     * Last alpha sent to the script; its zero start means the first frame drawIcon draws, which
     * always has alpha above zero, publishes it.
     */
    protected float coreAlpha = 0;
	int elementId;
	String elementName;
	/**
	 * Makes init run once, on the first updateCanvas call.
	 */
	private boolean initialized;
    ScriptEngine scriptEngine;
    private float targetAlpha = 1.0f;
    private float currentAlpha = 1.0f;
    

    @Override
    public ParameterObject invoke(String methodName, ParameterObject... params) {
        return null;
    }


    private boolean touching = false;
    private Widget touchedComponent = null;

    /**
     * Hit-tests only while no press is active, so the widget found at a press gets every move and
     * the release even if the finger leaves it; a press over no widget is retried on each dirty
     * frame. Handlers receive screen coordinates; only the hit test uses GL ones.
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
    

	/**
	 * Each value is published only when it differs from the last call, under upper-case and
	 * camel-case global names plus element-scoped drawCore_ names. Scales are width over a base: w
	 * = 1080 gives 1.0 and 2.0, and w = 720 gives about 0.667 and 1.333.
	 */
	public void updateCanvas(int w,int h,float alpha) {
        if (coreAlpha != alpha) {
        	coreAlpha = alpha;
            scriptEngine.setGlobalParameter("CORE_ALPHA", new ParameterObject(alpha));
            scriptEngine.setGlobalParameter("coreCurrentAlpha", new ParameterObject(alpha));
            scriptEngine.setParameter(elementId, "drawCore_CoreCurrentAlpha",new ParameterObject(alpha));
        }
        if (canvasWidth != w) {
            canvasWidth = w;
            scriptEngine.setGlobalParameter("CANVAS_WIDTH", new ParameterObject(w));
            scriptEngine.setGlobalParameter("CANVAS_SCALEXXHDPI",new ParameterObject(w/1080f));
            scriptEngine.setGlobalParameter("CANVAS_SCALE_FROM540",new ParameterObject(w/540f));

            scriptEngine.setGlobalParameter("canvasWidth", new ParameterObject(w));
            scriptEngine.setGlobalParameter("canvasScaleXXHDPI",new ParameterObject(w/1080f));
            scriptEngine.setParameter(elementId, "drawCore_width",new ParameterObject(w));
        }
        if (canvasHeight != h) {
            canvasHeight = h;
            scriptEngine.setGlobalParameter("CANVAS_HEIGHT", new ParameterObject(h));
            scriptEngine.setParameter(elementId, "drawCore_height",new ParameterObject(h));
            scriptEngine.setGlobalParameter("canvasHeight",new ParameterObject(h));
        }
        // Runs after the values above are set, so init sees the canvas size and alpha.
        if (!this.initialized){
        	this.initialized = true;
        	scriptEngine.runFunction(elementId, elementName, "init");
        }
        // With no scene the script draws in drawCore; with one, onDrawStart takes precedence over
        // onUpdate, at most one of them runs, and the scene then draws its widgets.
        if (getScene() == null) {
            scriptEngine.runFunction(elementId, elementName, "drawCore");

        }else{
            if (scriptEngine.hasFunctionBody(elementName,"onDrawStart")){
                scriptEngine.runFunction(elementId, elementName, "onDrawStart");
            }else
            if (scriptEngine.hasFunctionBody(elementName,"onUpdate")){
                scriptEngine.runFunction(elementId, elementName, "onUpdate");
            }
            getScene().dispatchDraw();
        }
		
	}



	public final void drawIcon(int width, int height, float lazyScroll,
			float alpha, float[] matrix) {

        if (isGlEffect()) {
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
        }
        
        // Mode 3 sets a fade out and mode 0 a fade in; other modes keep the previous target.
        if (ViewportState.getMode() == 3){
        	targetAlpha = 0.f;
        }else if(ViewportState.getMode() == 0){
        	targetAlpha = 1f;
        }
        
        // ease the drawn alpha towards the target
        currentAlpha += (targetAlpha - currentAlpha) * 0.15f;

        // The step closes 15 percent of the gap, so fading from 1 to 0 gives 0.85, 0.7225 and so
        // on, snapping to 0 on the 29th frame, when the gap first falls below 0.01.
        if (Math.abs(currentAlpha - targetAlpha) < 0.01) {
            currentAlpha = targetAlpha;
        }
        
        // At zero the camera and every script call are skipped, while touch handling still runs;
        // the camera takes alpha on a 0 to 255 scale.
        if (currentAlpha > 0f){
        	engine.getCamera().applyMatrixWithAlpha(matrix, currentAlpha*255.f);
        	updateCanvas(width, height,currentAlpha);
        }

        updateTouch();
    }



	/**
	 * Listeners are made only for functions the script defines: the touch listener needs any of
	 * three touch functions, and the lifecycle listener needs any of four.
	 */
	public void bindModel(final ModelNode model) {
        scriptEngine = engine.getScriptEngine();
        // The exec id is the key that every setParameter and runFunction call for this element
        // uses.
        elementId = scriptEngine.createExecId();
        elementName = model.getName();

        scriptEngine.getCommandRegistry().register(elementName, this);
        
        if (scriptEngine.hasFunctionBody(elementName,"onIconStartDrag") ) {
        	dragListener = new IconDragListener(this);
			engine.getEventManager().register(dragListener);
        }
        
        if (scriptEngine.hasFunctionBody(elementName,"onSensorChanged") ) {
			sensorListener = new AccelerometerListener(this);
        	engine.getEventManager().register(sensorListener,
                    Sensor.TYPE_GRAVITY);
        }
        
        if (scriptEngine.hasFunctionBody(elementName,"onRotationVectorSensorChanged") ) {
        	sensorListener = new RotationVectorListener(this);
        	engine.getEventManager().register(sensorListener,
        			Sensor.TYPE_ROTATION_VECTOR);
        }
        
        if (scriptEngine.hasFunctionBody(elementName,"onDesktopEffectStart") ) {
             DesktopEffectListener effectListener = new DesktopEffectListener(this);
            engine.getEventManager().register(effectListener);
        }
        
        if (scriptEngine.hasFunctionBody(elementName,"onTouchMove")||scriptEngine.hasFunctionBody(elementName,"onTouchDown")||scriptEngine.hasFunctionBody(elementName,"onTouchUp") ) {
        	TouchListener touchListener = new TouchListener(this);
        	
            engine.getEventManager().register(touchListener);
        }
        
        if (scriptEngine.hasFunctionBody(elementName,"onSettingsChange") ) {
             SettingsListener settingsListener = new SettingsListener(this);
            // Settings changes come through the ValueRegistry singleton, not the renderer's event
            // manager.
            ValueRegistry.getInstance().addListener(settingsListener);
        }
        
        if (scriptEngine.hasFunctionBody(elementName,"onCreate")||scriptEngine.hasFunctionBody(elementName,"onPause")||scriptEngine.hasFunctionBody(elementName,"onResume")||scriptEngine.hasFunctionBody(elementName,"onDestory")) {
             LifecycleListener lifecycleListener = new LifecycleListener(this);
            engine.getEventManager().register(lifecycleListener);
        }
        
	}
}
