/*
 * Static tween scheduler: startTween wraps a target in the tween class matching its type, then
 * either applies it once, registers it, or parks it in delayedTweens until a posted TweenRunnable
 * registers it. update() advances every registered tween each frame. While update() runs, the
 * updating flag sends addTween and removeTween calls to pending lists, which are replayed
 * afterward so the Vector is not changed mid-pass. Frame requests and delayed posts happen only
 * after setEngine has supplied a FrameClock.
 */
package com.cmcm.gl.engine.c3dengine.easing;

import com.cmcm.gl.engine.c3dengine.FrameClock;
import com.cmcm.gl.engine.c3dengine.tween.holder.Attachable;
import com.cmcm.gl.engine.c3dengine.tween.holder.TweenChildHolder;
import com.cmcm.gl.engine.c3dengine.tween.ActorTween;
import com.cmcm.gl.engine.c3dengine.tween.NodeTween;
import com.cmcm.gl.engine.c3dengine.tween.PlainTween;
import com.cmcm.gl.engine.c3dengine.tween.TransformTween;
import com.cmcm.gl.engine.c3dengine.tween.Tween;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.sprite.SpriteNode;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class TweenManager {


	/**
	 * Null until setEngine is called; requestRender and delayed starts both check it.
	 */
	private static FrameClock engine;

	private static boolean updating = false;
	private static Vector<Tween> tweens = new Vector<Tween>();
	// additions and removals requested during update() are applied after the pass
	private static ArrayList<Tween> pendingAdd = new ArrayList<Tween>();
	private static ArrayList<Tween> pendingRemove = new ArrayList<Tween>();
	/**
	 * Pending additions are replayed before removals, so a tween both added and removed during one
	 * pass ends up removed.
	 */
	public static void update() {
		updating = true;
		if (tweens.size() > 0) {
			Enumeration<Tween> en = tweens.elements();
			while (en.hasMoreElements()) {
				Tween tween = en.nextElement();
				if (tween != null && !tween.removed ) {
					tween.update();
				}
			}
			// A frame is requested only when the list held at least one tween.
			requestRender();
		}
		updating = false;
		while (!pendingAdd.isEmpty()) {
			addTween(pendingAdd.remove(0));
		}
		while (!pendingRemove.isEmpty()) {
			removeTween(pendingRemove.remove(0));
		}

	}

	// tweens waiting for their start delay
	static Vector<Tween> delayedTweens = new Vector<Tween>();

	
	public static void startTween(Attachable target, int duration, com.cmcm.gl.engine.c3dengine.easing.Tween params) {
		if (target != null) {
			// A missing interpolator defaults to Easings.quadOut.
			if (params.getInterpolator() == null) {
				params.setInterpolator(Easings.quadOut);
			}

			Tween child;
			// The type checks run in this order, so a target matching several types gets the first
			// match; other target types are ignored.
			if (target instanceof Model2) {
				child = new TransformTween((Model2) target, duration, params);
			}  else  if (target instanceof TweenChildHolder) {
				child = new PlainTween ((TweenChildHolder) target, duration, params);
			}  else  if (target instanceof SpriteNode) {
                child = new NodeTween((SpriteNode) target, duration, params);
            } else if (target instanceof Sprite) {
				child = new ActorTween((com.cmcm.gl.engine.c3dengine.particle.Sprite)target, duration, params);
			} else {
				return;
			}
			// The child waits in delayedTweens until its runnable fires; it is posted only once an
			// engine has been set.
			if (params.hasDelay) {
				delayedTweens.add(child);
				TweenRunnable attach = new TweenRunnable(child);
				child.setEndAction(attach);
                if (engine != null) {
                	FrameClock.getInstance().postDelayed(attach, params.delay);
                }
			} else if (duration == 0) {
				// a duration of 0 applies the tween once instead of scheduling it
				child.update();
			} else {
				addTween(child);
			}
		}
	}

	public static void addTween(Tween tween) {
		// Deferred while update() is iterating.
		if (updating) {
			pendingAdd.add(tween);
		} else {
			tweens.addElement(tween);
			requestRender();
		}
	}

	public static void removeTween(Tween tween) {
		if (updating) {
			// The flag makes update() skip this tween for the rest of the current pass.
			tween.removed = true;
			pendingRemove.add(tween);
		} else {
			tweens.removeElement(tween);
		}
	}

	/**
	 * Unregisters the target's tween, clears its end action and the target's link, calls finish on
	 * its params, and drops it from delayedTweens so that a pending TweenRunnable will not start
	 * it.
	 */
	public static void cancelTween(Attachable target) {
		if (target != null)
		{
			Tween child = target.getTweenChild();
			if (child != null) {
				
				TweenManager.removeTween(child);
				if (child.getEndAction() != null) {
					child.setEndAction(null);
				}
					
				target.setTweenChild(null);
				child.getParams().finish();
				delayedTweens.remove(child);
			}
		}
	}



	private static void requestRender() {
		if (engine != null) {
			engine.requestFrame();
		}
	}
	public static void setEngine(FrameClock engine) {
		TweenManager.engine = engine;
	}
}
