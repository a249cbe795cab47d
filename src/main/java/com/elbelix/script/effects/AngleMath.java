/*
 * Exposes to scripts a step from one angle to another that turns the shorter way round.
 */
package com.elbelix.script.effects;

import theme_engine.script.CommandParser.ParameterObject;
import theme_engine.script.ScriptFunction;

public class AngleMath implements ScriptFunction {

	public static float nextAngle(float current, float target) {
		float difference = (target - current) % 360;
		
		// True when the wrapped gap is 180 or more; e.g. 350 to 10 gives -340, then 20, returning
		// 370, not 10.
		if (difference != difference % 180) {

			if (difference < 0) {
				difference += 360;
			} else {
				difference -= 360;
			}
		}

		return current + difference;
	}

	@Override
	public ParameterObject invoke(String methodName, ParameterObject... params) {
		ParameterObject result = null;

		if ("nextAngle".equals(methodName)) {
			float next = nextAngle(params[0].mFValue, params[1].mFValue);
			result = new ParameterObject(next);
		}

		return result;
	}

}
