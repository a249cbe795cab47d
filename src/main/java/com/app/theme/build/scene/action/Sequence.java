/*
 * Plays its child actions one after another by handing each to the target and waiting until it
 * reports done. It never updates the children itself. After the last child, cycle decides whether
 * to start again from the first or to finish.
 */
package com.app.theme.build.scene.action;

import java.util.ArrayList;

/**
 * A sequence of actions to be played back-to-back.
 *
 */
public class Sequence extends TimedAction {

	private ArrayList<TimedAction> actions;
	private TimedAction current;
	private int index;

	public Sequence(ArrayList<TimedAction> actions) {
		this.actions = actions;
		reset();
	}
	
	public Sequence(ArrayList<TimedAction> actions, int repeatTimes) {
		this(actions);
		this.repeatTimes = repeatTimes;
	}
	
	@Override
	public void reset() {
		super.reset();
		current = null;
		index = 0;
	}

	@Override
	public boolean isDone() {
		// Progress is tracked by index rather than elapsed, because update never calls
		// super.update.
		return index == -1;
	}

	@Override
	public void update() {
		if (stopped || isDone()) return;
		// Moves on only once the running child reports done.
		if ((current == null) || (current.isDone())) {
			if (index < actions.size()) {
				current = actions.get(index);
				index++;
				if (target != null)
					target.addAnimator(current);
			} else {
				// cycle returns 0 to repeat from the first child, and isDone treats -1 as
				// finished.
				index = cycle();
			}
		}
	}

}
