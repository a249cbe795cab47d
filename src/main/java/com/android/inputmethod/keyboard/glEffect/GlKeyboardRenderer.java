/*
 * Builds the keyboard's stack of GL effect layers from the theme settings and drives them. The
 * constructor creates up to five layer groups (background, main, overlay, effect, top) and keeps
 * them in that order in one list, which every start, stop, show, hide and release walks. Touch
 * events fan out to each group and then update the shared viewport position. Each frame,
 * beginFrame() draws the background's back layers, ticks the top group and advances sensors and
 * animator; endFrame() then draws the background's upper layers and the overlay.
 */
package com.android.inputmethod.keyboard.glEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.a.a.a.resource.ViewportState;
import com.android.inputmethod.keyboard.KeyGeometry;
import com.android.inputmethod.keyboard.glEffect.presets.BokehPresets;
import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.effects.ScaledEffect;
import com.android.inputmethod.keyboard.glEffect.view.GlKeyboardView;
import com.android.inputmethod.keyboard.glEffect.view.KeyboardBackgroundView;
import com.android.inputmethod.theme.Layer;
import com.android.inputmethod.theme.ThemeManager;
import com.android.inputmethod.theme.ThemeSettings;
import com.app.sensor.SensorFacade;
import com.cmcm.ui.panel.OffsetProvider;
import com.cmcm.gl.engine.GLEngine;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;

import java.util.ArrayList;

public class GlKeyboardRenderer {
	private boolean ready=false;
	private boolean effectsEnabled=false;
	/**
	 * Set true in the constructor, so the first resume() really starts sensors and layers;
	 * activate and deactivate act only when this flag changes.
	 */
	private boolean paused;
	/**
	 * When true, drawEffect() fills the canvas with black before drawing the effect group.
	 */
	private boolean blackBackground=false;
	private ClickEffect overlayLayer;
	private LayerGroup mainLayer;
	private ScaledEffect effect;
	private ThemeEffect backgroundLayer;
	private LayerGroup effectLayer;
	private LayerGroup topLayer;
	private ArrayList<LayerGroup> layers;
	private SensorFacade sensors;
	private TouchDispatcher touchRouter;
	private Runnable unlockTask=new ClearLockTask(this);
	private GlRenderState renderState;
    private GlEffectRenderer keyPreviewer;
    private GlAnimator animator;
    private KeyboardBackgroundView backgroundView;
    public GlKeyboardRenderer(Context context,ThemeSettings theme){
        paused=true;
        animator=new GlAnimator(this);
        layers=new ArrayList<LayerGroup>();
        renderState=new GlRenderState(this);
        keyPreviewer=new GlEffectRenderer(theme);
        keyPreviewer.setEffectHost(this);
        sensors=new SensorFacade(GLEngine.getInstance().getContext());
        
    	// hasEffect can also turn true below when the effect config holds a type 28 layer, and
    	// that final value decides whether readiness waits for the theme load.
    	boolean hasEffect=theme.isEffectEnabled();
    	boolean effectLayered=theme.getEffectConfig()!=null
    			&&theme.getEffectConfig().layers.lists.size()>0;
    			
    	if(theme.getBackgroundConfig()!=null
    			&&theme.getBackgroundConfig().layers.lists.size()>0){
    		backgroundLayer=new ThemeEffect(this, theme, theme.getBackgroundConfig().layers.lists);
    		addLayer(backgroundLayer);
    	}
    	// mainLayer is never left null: a theme without main layers falls back to the bokeh
    	// presets.
    	if(theme.getMainConfig()!=null&&theme.getMainConfig().layers.lists.size()>0){
    		mainLayer=new LayerGroup(this,theme,theme.getMainConfig().layers.lists);
    		addLayer(mainLayer);
    	} else {
    		//default layer
    		mainLayer=new LayerGroup(this,theme,new BokehPresets());
    		addLayer(mainLayer);
    	}
    	// Both branches create the overlay, so getOverlayLayer() is never null, which
    	// prepareLayers() and endFrame() rely on.
    	if(theme.getOverlayConfig()!=null&&theme.getOverlayConfig().layers.lists.size()>0){
			overlayLayer=new ClickEffect(this,theme,theme.getOverlayConfig().layers.lists);
			addLayer(overlayLayer);
		} else {
			overlayLayer=new ClickEffect(this,theme);
			addLayer(overlayLayer);
		}
    	// An effect group is built when the effect config lists layers or the theme enables
    	// effects.
    	if(effectLayered||hasEffect){
    		boolean hasLayeredEffect=false;
    		if(effectLayered){
    			//drop every effect layer (type 28) after the first one
    			ArrayList<Layer> removedList=new ArrayList<Layer>();
    			for(int i=0;i<theme.getEffectConfig().layers.lists.size();++i){
    				Layer layer=theme.getEffectConfig().layers.lists.get(i);
    				if(layer.getLayerConfig().layerType==28){
    					this.effectsEnabled=true;
    					hasEffect=true;
    					if(hasLayeredEffect){
        					removedList.add(layer);
    					} else {
        					//keep the first effect layer
    						hasLayeredEffect=true;
							this.blackBackground=true;
    					}
    				}
    			}
    			// Example: layer types [28, 5, 28] leave [28, 5]; removal runs after the loop so
    			// the list is not changed while it is walked.
    			for(int m=0;m<removedList.size();++m){
    				theme.getEffectConfig().layers.lists.remove(removedList.get(m));
    			}
    			removedList.clear();
    			effectLayer=new LayerGroup(this,theme,theme.getEffectConfig().layers.lists);
    		} else {
    			effectLayer=new LayerGroup(this,theme,null);
    		}
    		addLayer(effectLayer);
    		// Reached when effects are on but no type 28 layer was found, including an effect
    		// config holding only layers of other types.
    		if(!hasLayeredEffect&&hasEffect){
    			//if not settings layered effect, auto using scale effect
    			this.effectsEnabled=true;
    			effect=new ScaledEffect(effectLayer, new LayerConfig());
    			effectLayer.addLayer(effect);
    			this.blackBackground=true;
    		}
        }
        if(theme.getTopConfig()!=null&&theme.getTopConfig().layers.lists.size()>0){
    		topLayer=new LayerGroup(this,theme,theme.getTopConfig().layers.lists);
    		addLayer(topLayer);
    	}
        touchRouter=new TouchDispatcher(this);
        // Only an effect group with no effect at all (other layer types, effects off) makes the
        // renderer ready at once; otherwise ready waits for onThemeLoaded() or
        // onThemeLoadFailed().
        if(effectLayer!=null){
        	if(!hasEffect){
            	this.effectsEnabled=true;
            	markReady();
            }
        }
    }
    private void addLayer(LayerGroup layer){
    	layers.add(layer);
    }
    private void activate(){
    	if(paused){
    		paused=false;
    		sensors.resume();
    		for(int i=0;i<layers.size();++i){
    			layers.get(i).start();
    		}
    	}
    }
    private void deactivate(){
    	if(!paused){
    		paused=true;
    		sensors.pause();
    		for(int i=0;i<layers.size();++i){
    			layers.get(i).stop();
    		}
    	}
    }
    public ScaledEffect getEffect() {
        return effect;
    }
    public void drawMainLayer(Canvas canvas){
    	if(mainLayer!=null){
        	mainLayer.drawToCanvas(canvas);
        }
    }
    /**
     * The touch router sees the event first, then the groups in the order main, background,
     * effect, top, overlay, which differs from the list order.
     */
    public void dispatchTouch(MotionEvent event,boolean isSuggestionBar){
    	touchRouter.dispatchTouch(event);
    	if(mainLayer!=null){
    		mainLayer.dispatchTouch(event, isSuggestionBar);
    	}
    	if(backgroundLayer!=null){
    		backgroundLayer.dispatchTouch(event, isSuggestionBar);
    	}
    	if(effectLayer!=null){
    		effectLayer.dispatchTouch(event, isSuggestionBar);
    	}
    	if(topLayer!=null){
    		topLayer.dispatchTouch(event, isSuggestionBar);
    	}
    	if(overlayLayer!=null){
    		overlayLayer.dispatchTouch(event, isSuggestionBar);
    	}
    	// Uses the view-relative x and the screen-relative raw y, both truncated to int; down
    	// resets the position, move sets it, up and cancel move to the last point and turn touch
    	// tracking off.
    	final int action=event.getAction();
        if(action== MotionEvent.ACTION_DOWN){
            ViewportState.setTouchEnabled(true);
            ViewportState.resetPosition((int) event.getX(), (int) event.getRawY());
        } else if(action== MotionEvent.ACTION_UP||
                action== MotionEvent.ACTION_CANCEL){
            ViewportState.setTouchEnabled(false);
            ViewportState.moveTo((int)event.getX(),(int)event.getRawY());
        } else if(action== MotionEvent.ACTION_MOVE){
            ViewportState.setPosition((float)((int)event.getX()), (float)((int)event.getRawY()));
        }
    }
    public void attachTo(GlKeyboardView view)
	{
        view.attachRenderer(this);
	}
	/**
	 * Only the background group, when present, and the always-present overlay are prepared.
	 */
	public void prepareLayers(BaseDrawable parent,PooledRenderItem item) 
	{
		if(getBackgroundLayer()!=null){
			getBackgroundLayer().prepareLayers(parent,item);
		}
        getOverlayLayer().prepareLayers(parent, item);
	}
	/**
	 * Returns false when the theme has no background group, true once that group took the key's
	 * positions.
	 */
	public boolean handleBackgroundKey(KeyGeometry key) {
		if(backgroundLayer!=null){
        	backgroundLayer.updatePositions(key);
        	return true;
        }
		return false;
	}
	public void onPrepareRender(BaseDrawable parent,PooledRenderItem item)
	{
	}
	public GlRenderState getGlState(){
		return renderState;
	}
	/**
	 * The theme manager is refreshed only when effects are on; ready is set either way.
	 */
	public void markReady(){
		ready=true;
		if(effectsEnabled){
			ThemeManager.getInstance().refresh();
		}
	}
	public void drawEffect(Canvas canvas){
		// Example: an offset of 40 shifts the effect group up by 40; with no offset provider the
		// offset stays 0.
		int offset=0;
		if(OffsetProvider.getInstance()!=null){
			offset=OffsetProvider.getInstance().getOffset();
		}
		if(effectLayer!=null){
			if(blackBackground){
				canvas.drawColor(Color.BLACK);
			}
			effectLayer.setOffsetY(-offset);
			effectLayer.drawToCanvas(canvas);
		}
	}
	public ClickEffect getOverlayLayer() {
		return overlayLayer;
	}
	public void startAnimator(){
		animator.start();
	}
	/**
	 * Does nothing when the previewer or its batch is missing.
	 */
	public void showKeyPreview(KeyGeometry key){
	    	if(keyPreviewer!=null){
	    		if(keyPreviewer.getBatch()!=null){
	    			keyPreviewer.getBatch().showKey(key);
	    		}
	    	}
	    }
    	public void drawKeyPreview(Canvas canvas){
    		if(keyPreviewer!=null){
    			keyPreviewer.draw(canvas);
    		}
    	}
    	public void hideKeyPreview(KeyGeometry key){
    	    	if(keyPreviewer!=null){
    	    		if(keyPreviewer.getBatch()!=null){
    	    			keyPreviewer.getBatch().hideKey(key);
    	    		}
    	    	}
    	    }
	public void pause() {
		deactivate();
	}
	public GlAnimator getAnimator() {
		return animator;
	}
	public void resume() {
		activate();
	}
    	public boolean isReady(){
    		return ready;
    	}
	/**
	 * Releases every group in list order, then stops the sensors; the paused flag is left as it
	 * was.
	 */
	public void release() {
    		for(int i=0;i<layers.size();++i){
    			layers.get(i).releaseLayers();
    		}
    		sensors.stop();
	}
	public boolean hasEffects() {
		return effectsEnabled;
	}
	public ThemeEffect getBackgroundLayer(){
		return backgroundLayer;
	}
	public void showLayers(){
		for(int i=0;i<layers.size();++i){
			layers.get(i).show();
		}
	}
	public void onIdle() {
	}
	public void refresh() {
		sensors.flush();
		animator.update();
	}
	public LayerGroup getMainLayer() {
		return mainLayer;
	}
	/**
	 * The animator calls this once its 10 s delay passes and calls showLayers() when it is started
	 * again.
	 */
	public void hideLayers() {
		for(int i=0;i<layers.size();++i){
			layers.get(i).hide();
		}
	}
	public void beginFrame() {
		if(getBackgroundLayer()!=null){
			getBackgroundLayer().drawBackLayers();
		}
		if(topLayer!=null){
			topLayer.tick();
		}
		// refresh() flushes the sensors and advances the animator, so the animator's time limit is
		// only checked while frames begin.
		refresh();
	}
	public void endFrame() {
		if(getBackgroundLayer()!=null){
			getBackgroundLayer().drawUponLayers();
		}
		getOverlayLayer().drawLayers();
	}
	public SensorFacade getSensors(){
		return sensors;
	}
	public GlEffectRenderer getKeyPreviewer(){
		return keyPreviewer;
	}
	public void setBackgroundView(KeyboardBackgroundView view){
		backgroundView=view;
		view.setRenderer(this);
	}
	public KeyboardBackgroundView getBackgroundView(){
		return backgroundView;
	}
	/**
	 * Returns the same field as getEffect(), null unless the constructor added the scaled effect.
	 */
	public ScaledEffect getBackgroundEffect(){
		return effect;
	}
	public GlKeyboardRenderer getEffectDrawer(){
		return this;
	}
	public void onPause(){
		pause();
	}
	public void onResume(){
		resume();
	}
	public void onThemeLoaded(){
		markReady();
	}
	/** The 3D theme could not be loaded: the keyboard's own background shows instead of black. */
	public void onThemeLoadFailed(){
		blackBackground=false;
		markReady();
	}
	public void enableThemeBackground(){
		blackBackground=true;
	}
	/** The 3D theme brings its own touch effects: the main layer no longer draws. */
	public void disableBaseEffect(){
		// The constructor always sets mainLayer, so no null check is needed here.
		mainLayer.setDrawEnabled(false);
	}
	public LayerGroup getLayerSet(){
		return effectLayer;
	}
	/**
	 * Draws nothing when the theme has no top layers.
	 */
	public void drawTopLayer(Canvas canvas){
		if(topLayer!=null){
			topLayer.drawToCanvas(canvas);
		}
	}
}
