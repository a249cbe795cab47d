/*
 * Holds a float that eases toward a target by a fraction of the remaining gap on each step. It is
 * configured from a model node's attributes and driven by script actions through invoke; nothing
 * moves until step is called.
 */
package com.elbelix.script.effects;

import android.text.TextUtils;

import java.util.Map;

import theme_engine.model.ModelNode;
import theme_engine.script.ScriptFunction;
import theme_engine.script.CommandParser.ParameterObject;

public class DampedValue implements ScriptFunction {

    private float speed = 1f;
    private float currentValue, targetValue, threshold = 0f;

    public DampedValue() {
    }

    public static DampedValue applyAttrs(DampedValue value, ModelNode modelNode) {
        Map attrs;
        attrs = modelNode.getAttrs();
        String speedString = (String) attrs.get("speed");
        if (!TextUtils.isEmpty(speedString)) {
            value.setSpeed(Float.parseFloat(speedString));
        }
        // The threshold is read from the "critcal" attribute key; when that is absent or empty it
        // stays 0, which disables snapping.
        String thresholdString = (String) attrs.get("critcal");
        if (!TextUtils.isEmpty(thresholdString)) {
            value.setThreshold(Float.parseFloat(thresholdString));
        }
        return value;
    }

    @Override
    public ParameterObject invoke(String action, ParameterObject... pobjs) {
        if ("getValue".equals(action)) {
            return new ParameterObject(getCurrentValue());
        } else if ("setTargetValue".equals(action)) {
            setTargetValue(pobjs[0].mFValue);
        } else if ("step".equals(action)) {
            advance();
        } else if ("setSpeed".equals(action)) {
            setSpeed(pobjs[0].mFValue);
        }
        return null;
    }

    public void advance() {
        if (currentValue == targetValue)
            return;

        // Each step covers speed times the gap: from 0 toward 10 at speed 0.5 the value goes 5,
        // 7.5, 8.75.
        currentValue += (targetValue - currentValue) * speed;

        // With threshold 1, a value of 9.5 snaps to 10, so the value lands on the target and later
        // steps return early.
        if (threshold != 0 && Math.abs(currentValue - targetValue) < threshold) {
            currentValue = targetValue;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }


    public float getCurrentValue() {
        return currentValue;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
    }

}
