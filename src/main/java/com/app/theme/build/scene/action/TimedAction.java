/*
 * Holds the base frame-counted action and static factories that build concrete actions from total
 * amounts and a frame count. update counts frames and, on reaching duration, calls cycle. cycle
 * restarts the count while repeats remain and otherwise returns whatever notifyDone gives, and an
 * elapsed of -1 marks the action done. setTarget resets the counters, which lets subclasses rebase
 * relative steps against the new target. parse maps an action name and a comma-separated parameter
 * string onto these factories.
 */
package com.app.theme.build.scene.action;

import com.elbelix.engine.core.widget.Widget;
import com.elbelix.script.effects.ScreenUtil;

import java.util.ArrayList;

/**
 * The action finishes after a specified frames.
 *
 */
public class TimedAction extends Action {

	/**
	 * Frames counted in the current pass; -1 once finished.
	 */
	protected int elapsed = 0;
	protected int duration = 60;
	protected int repeatCount = 0;
	/**
	 * -1 repeats forever and n plays n+1 passes; for example, duration 60 with repeatTimes 2 takes
	 * 180 frames.
	 */
	protected int repeatTimes = 0;	// by default the action will never repeat
	/**
	 * When true, subclasses treat their steps as absolute end values on their first reset.
	 */
	protected boolean relative = false;
	/**
	 * While true, update does nothing.
	 */
	protected boolean stopped = false;
	
	public TimedAction() {
		super();
	}
	
	public TimedAction(int duration) {
		this();
		this.duration = duration;
	}
	
	/**
	 * A step of 255/duration takes alpha from 0 to 255 in duration frames; for example, 51 frames
	 * gives 5 per frame.
	 */
	public static TimedAction fadeIn(float duration) {
		return new ChannelFade(255.0f/duration, (int) duration, 0);
	}

	public static TimedAction repeatBlink(float duration, float times) {
		// The cast applies to duration before halving, so a duration of 25 gives 12 frames per
		// half.
		TimedAction action1 = fadeOut((int) duration/2);
		TimedAction action2 = fadeIn((int) duration/2);
		ArrayList<TimedAction> actions = new ArrayList<TimedAction>();
		actions.add(action1);
		actions.add(action2);
		// The fade-out and fade-in pair repeats times more after the first pass.
		return new Sequence(actions, (int) times);
	}

	public static TimedAction moveBy(float x, float y, float z, float duration) {
		// Totals are split into per-frame steps; for example, moveBy(90,0,0,30) moves 3 per frame.
		return new MoveBy(x/duration, y/duration, z/duration, (int) duration, 0, false);
	}

	public static TimedAction repeatMoveBy(float x, float y, float z, float duration, float times) {
		return new MoveBy(x/duration, y/duration, z/duration, (int) duration, (int) times, false);
	}
	
	public static TimedAction parse(String action, String parameters) {
		// A value ending in "dp" is converted to pixels with ScreenUtil.dpToPx, and other values
		// are parsed as plain floats; a malformed number throws NumberFormatException.
		String params[] = parameters.split(",");
		float[] pf = new float[params.length];
		for (int i = 0; i < pf.length; i ++) {
			if (params[i].indexOf("dp") > -1) {
				params[i] = params[i].replace("dp", "");
				pf[i] = ScreenUtil.dpToPx(Float.parseFloat(params[i]));
			} else {
				pf[i] = Float.parseFloat(params[i]);
			}
		}
		// Parameters are x, y, z, duration, then times for the repeat forms; too few values throw
		// ArrayIndexOutOfBoundsException.
		if (action.equals("MoveBy")) {
			return moveBy(pf[0], pf[1], pf[2], pf[3]);
		} else if (action.equals("MoveTo")) {
			return moveTo(pf[0], pf[1], pf[2], pf[3]);
		} else if (action.equals("RepeatMoveBy")) {
			return repeatMoveBy(pf[0], pf[1], pf[2], pf[3], pf[4]);
		} else if (action.equals("RotateBy")) {
			return rotateBy(pf[0], pf[1], pf[2], pf[3]);
		} else if (action.equals("RotateTo")) {
			return rotateTo(pf[0], pf[1], pf[2], pf[3]);
		} else if (action.equals("RepeatRotateBy")) {
			return repeatRotateBy(pf[0], pf[1], pf[2], pf[3], pf[4]);
		} else if (action.equals("ScaleBy")) {
			return scaleBy(pf[0], pf[1], pf[2], pf[3]);
		} else if (action.equals("ScaleTo")) {
			return scaleTo(pf[0], pf[1], pf[2], pf[3]);
		} else if (action.equals("RepeatScaleBy")) {
			return repeatScaleBy(pf[0], pf[1], pf[2], pf[3], pf[4]);
		} else if (action.equals("FadeIn")) {
			return fadeIn(pf[0]);
		} else if (action.equals("FadeOut")) {
			return fadeOut(pf[0]);
		} else if (action.equals("Blink")) {
			return blink(pf[0]);
		} else if (action.equals("RepeatBlink")) {
			return repeatBlink(pf[0], pf[1]);
		} else if (action.equals("Wait")) {
			return wait(pf[0]);
		} else if (action.equals("AccMoveBy")) {
			return accMoveBy(pf[0], pf[1], pf[2], pf[3]);
		} else if (action.equals("Shaking")) {
			return shaking(pf[0], pf[1], pf[2], pf[3]);
		}
		// An unknown action name yields null, so callers must check the result.
		return null;
	}

	public static TimedAction fadeOut(float duration) {
		return new ChannelFade(-255.0f/duration, (int) duration, 0);
	}

	public static TimedAction moveTo(float x, float y, float z, float duration) {
		// Passing relative as true makes MoveBy rebase on reset so that it reaches (x, y, z).
		return new MoveBy(x/duration, y/duration, z/duration, (int) duration, 0, true);
	}

	public static TimedAction repeatRotateBy(float x, float y, float z, float duration, float times) {
		return new RotateBy(x/duration, y/duration, z/duration, (int) duration, (int) times, false);
	}

	public static TimedAction accMoveBy(float x, float y, float z, float duration) {
		// Unlike the others, the totals are passed to SpeedMove without dividing them by duration.
		return new SpeedMove((int) duration, x, y, z);
	}

	public static TimedAction blink(float duration) {
		TimedAction action1 = fadeOut((int) duration/2);
		TimedAction action2 = fadeIn((int) duration/2);
		ArrayList<TimedAction> actions = new ArrayList<TimedAction>();
		actions.add(action1);
		actions.add(action2);
		return new Sequence(actions);
	}

	public static TimedAction rotateBy(float x, float y, float z, float duration) {
		return new RotateBy(x/duration, y/duration, z/duration, (int) duration, 0, false);
	}

	public static TimedAction repeatScaleBy(float x, float y, float z, float duration, float times) {
		return new ScaleBy(x/duration, y/duration, z/duration, (int) duration, (int) times, false);
	}

	public static TimedAction scaleTo(float x, float y, float z, float duration) {
		return new ScaleBy(x/duration, y/duration, z/duration, (int) duration, 0, true);
	}

	public static TimedAction wait(float duration) {
		// A plain TimedAction that only counts frames, so it acts as a pause.
		return new TimedAction((int) duration);
	}

	public static TimedAction rotateTo(float x, float y, float z, float duration) {
		return new RotateBy(x/duration, y/duration, z/duration, (int) duration, 0, true);
	}

	public static TimedAction shaking(float x, float y, float z, float duration) {
		// Shake gets the raw amounts, not per-frame steps.
		return new Shake(x, y, z, (int) duration, 0, false);
	}

	public static TimedAction scaleBy(float x, float y, float z, float duration) {
		return new ScaleBy(x/duration, y/duration, z/duration, (int) duration, 0, false);
	}

	/**
	 * Leaves stopped unchanged.
	 */
	public void reset() {
		elapsed = 0;
		repeatCount = 0;
	}
	
	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}
	
	@Override
	public void setTarget(Widget target) {
		super.setTarget(target);
		// Resetting here restarts counting and triggers relative rebasing against the new target.
		reset();
	}
	
	public int cycle() {
		// repeatCount limits the repeats, and a repeatTimes of -1 skips that limit.
		if ((repeatCount < repeatTimes) || (repeatTimes == -1)) {
			repeatCount++;
			return 0;
		}
		return notifyDone();
	}

	public boolean isDone() {
		return elapsed == -1;
	}

	@Override
	public void update() {
		if ((stopped) || (isDone())) return;

		// Subclasses apply their step first and then call this, so each pass applies the step
		// duration times.
		elapsed += 1;
		if (elapsed >= duration) {
			elapsed = cycle();
		}
	}

	@Override
	public void onFinish() {}

}
