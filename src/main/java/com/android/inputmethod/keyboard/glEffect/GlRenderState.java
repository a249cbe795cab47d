package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.glEffect.keyanim.AnimationListener;
import com.android.inputmethod.keyboard.glEffect.keyanim.FadeEffect;
import com.android.inputmethod.keyboard.glEffect.keyanim.KeyAnimator;
import com.cmcm.gl.engine.c3dengine.FrameClock;

public class GlRenderState implements AnimationListener{
	AnimationListener listener;
	private GlKeyboardRenderer owner;
	private FadeEffect enterState;
	private KeyAnimator exitState;
	private boolean pending=false;
	private boolean active=false;
	private boolean requested=false;

	public GlRenderState(GlKeyboardRenderer owner){
		this.owner=owner;
		enterState=new FadeEffect(this);
		exitState=new KeyAnimator(this);
	}

	public FadeEffect getEnterState() {
		return enterState;
	}

	public KeyAnimator getExitState() {
		return exitState;
	}

	@Override
	public void onAnimationEnd() {
		pending=false;
        FrameClock.getInstance().postTask(new NotifyListenerTask(this));
	}
    public GlKeyboardRenderer getOwner(){
    	return owner;
    }
	public boolean isPending() {
		return pending;
	}
	public void enter(){
		active=false;
		pending=true;
		getEnterState().fadeIn();
		getExitState().animateOut(this);
	}
	public boolean isActive() {
		return active;
	}
	/** Asks for the intro: it starts once the key batch is built. */
	public void request() {
		requested=true;
	}
	public boolean hasWork() {
		return requested;
	}
	/** Starts the intro on the key batch as it is now (again when the batch was rebuilt during it). */
	public void process() {
		requested=false;
		enter();
	}
}
