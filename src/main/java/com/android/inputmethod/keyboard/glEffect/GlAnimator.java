/*
 * Keeps GL frames coming for a limited time after each start(): update() runs each frame from the
 * renderer's refresh and requests another frame. It hides the renderer's layers once after 10 s
 * and stops requesting frames after 12 s. start() shows hidden layers again, and disable() removes
 * the time limit.
 */
package com.android.inputmethod.keyboard.glEffect;

import android.os.SystemClock;

import com.cmcm.gl.engine.GLEngine;

public class GlAnimator {
	private long startTime;
	private boolean finished=false;
	/**
	 * Starts true, so the first start() calls no showLayers(), since nothing has been hidden yet.
	 */
	private boolean running=true;
	private boolean enabled=true;
	private GlKeyboardRenderer listener;
	private static int shortDelay=5000*2;
	private static int longDelay=6000*2;
	public GlAnimator(GlKeyboardRenderer listener){
		this.listener=listener;
	}
	public void start(){
		startTime=SystemClock.elapsedRealtime();
		notifyStart();
		finished=false;
	}
	public void disable(){
		enabled=false;
	}
	public void update(){
		if(enabled){
			if(!finished){
				GLEngine.getInstance().getViewRootImpl().invalidateAnimation();
				long interval=SystemClock.elapsedRealtime()-startTime;
				if(interval>shortDelay){
					notifyStop();
					if(interval>longDelay){
						finished=true;
					}
				}
			}
		} else {
			GLEngine.getInstance().getViewRootImpl().invalidateAnimation();
		}
	}
	public void notifyStart(){
		if(!running){
			running=true;
			listener.showLayers();
		}
	}
	public void notifyStop(){
		if(running){
			running=false;
			listener.hideLayers();
		}
	}
}
