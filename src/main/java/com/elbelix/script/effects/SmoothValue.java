/*
 * Smooths a value that scripts feed in. setTargetValue turns each input into an offset from a base
 * position, optionally clamped to a limit range, and each step call moves the output a fraction
 * speed of the way toward that offset. configure applies the same settings from a model node's
 * speed and limitRange attributes, the latter written as "min,max".
 */
package com.elbelix.script.effects;

import android.text.TextUtils;

import theme_engine.model.ModelNode;
import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class SmoothValue implements ScriptFunction {
	private float delta;
	private float speed = 1;
	private float position;
	
	private float current;
	
	private boolean firstUpdate = true;
	
	private float minLimit;
	private float maxLimit;
	
	private boolean hasLimit = false;
	
	public static SmoothValue configure(SmoothValue value, ModelNode node) {
		String speed = (String) node.getAttrs().get("speed");
		if (!TextUtils.isEmpty(speed)) {
			value.setSpeed(Float.parseFloat(speed));
		}
		
		String range = (String) node.getAttrs().get("limitRange");
		if (!TextUtils.isEmpty(range)) {
			String[] params = range.split(",");
			value.setLimitRange(Float.parseFloat(params[0]), Float.parseFloat(params[1]));
		}
		
		return value;
	}
	
	@Override
	public ParameterObject invoke(String methodName, ParameterObject... args) {
		ParameterObject result = null;
		
		if ("getValue".equals(methodName)) {
			result = new ParameterObject(getValue());
		} else if ("setTargetValue".equals(methodName)) {
			setTargetValue(args[0].mFValue);
		} else if ("step".equals(methodName)) {
			step();
		} else if ("setSpeed".equals(methodName)) {
			setSpeed(args[0].mFValue);
		} else if ("setLimitRange".equals(methodName)) {
			setLimitRange(args[0].mFValue, args[1].mFValue);
		} else if ("setTargetValueRotation".equals(methodName)) {
			setTargetValueRotation(args[0].mFValue);
		}
		
		return result;
	}

	public void step() {
		// Eases toward delta, e.g. delta 10 and speed 0.5 give 5, then 7.5; speed 1 jumps there at
		// once.
		current = current + (delta - current) * speed;
	}
	
	public void setSpeed(float value) {
		speed = value;
	}
	
	public void setLimitRange(float min, float max) {
		minLimit = min;
		maxLimit = max;
		hasLimit = true;
	}
	
	public float getValue() {
		return current;
	}
	
	public void setTargetValue(float newValue) {
		// The first input only sets the base position and leaves delta at 0.
		if (firstUpdate) {
			firstUpdate = false;
			position = newValue;
			return;
		}
		
		delta = newValue - position;
		
		// When the offset leaves the range, delta is clamped and the base is moved so the input
		// sits exactly on the limit, e.g. base 0, limits -5 to 5 and input 8 give delta 5 and base
		// 3.
		if (hasLimit) {
			if (delta < minLimit) {
				delta = minLimit;
				position = newValue - delta;
			} else if (delta > maxLimit) {
				delta = maxLimit;
				position = newValue - delta;
			}
		}
	}
	
	public void setTargetValueRotation(float newValue) {
		// Uses whichever of the angle and its counterpart 360 away lies nearer the base, e.g. base
		// 170 and input -175 give 185, since 15 is less than 345; input 0 and the first input pass
		// through as given.
		if (!firstUpdate && newValue != 0) {
			// Correction for 360 degree rotation problem.
			float otherDirection = newValue < 0 ? newValue + 360 : newValue - 360;
			
			if (Math.abs(otherDirection - position) < Math.abs(newValue - position)) {
				newValue = otherDirection;
			}
		}
		
		setTargetValue(newValue);
		
	}
	

}
