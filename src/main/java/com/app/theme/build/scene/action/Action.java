package com.app.theme.build.scene.action;

import com.elbelix.engine.core.widget.Widget;

/**
 * Action is widget animation.
 * 
 * An action can become executing when present in {@link Widget}'s animators,
 * in which case it's update function gets called.
 *
 */
public abstract class Action {

	protected Widget target;
	
	/**
	 * Action is not interested in the specific target.
	 * It's up to subclasses to implement the interaction
	 * if necessary.
	 * 
	 * @param target the target to apply the animation to
	 */
	public void setTarget(Widget target) {
		this.target = target;
	}
	
	/**
	 * Removes the action from its target's animators, if it has a target.
	 * 
	 * @return always -1, marking the action as finished.
	 */
	public int notifyDone() {
		if (target != null)
			target.removeAnimator(this); 
		return -1;
	}
	
	/**
	 * The update function called when respective widget is updating.
	 */
	public abstract void update();

	/**
	 * Callback executed when the action stops.
	 */
	public abstract void onFinish();
}
