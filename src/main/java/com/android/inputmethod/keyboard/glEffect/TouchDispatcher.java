/*
 * Forwards each touch event it receives to a RippleSprite that it creates itself.
 */
package com.android.inputmethod.keyboard.glEffect;

import android.view.MotionEvent;

import com.android.inputmethod.keyboard.glEffect.effects.ripple.RippleSprite;

public class TouchDispatcher {
	private GlKeyboardRenderer owner;
	private RippleSprite touchHandler;
	public TouchDispatcher(GlKeyboardRenderer owner){
		this.owner=owner;
		// The sprite is made once here and reused for every dispatched event.
		touchHandler=new RippleSprite();
	}
	public void dispatchTouch(MotionEvent event){
		touchHandler.onTouchEvent(event);
	}
}
