/*
 * Produces a sine-shaped float that moves one phase step per step action, scaled by an amplitude.
 * It is configured from a model node's attributes or from script actions through invoke. With the
 * default reverse set to true the negative half-waves are kept. Amplitude and step both start at
 * 0, so the output stays 0 until they are set.
 */
package com.elbelix.script.effects;

import android.text.TextUtils;

import java.util.Map;

import theme_engine.model.ModelNode;
import theme_engine.script.ScriptFunction;
import theme_engine.script.CommandParser.ParameterObject;

public class SineWaveValue implements ScriptFunction {
    private static double ANGULAR_FACTOR = 0.10471975511965977;
    private float amplitude;
    private double angularStep, phase = 0;
    private float value;
    private boolean reverse = true;

    public static SineWaveValue applyAttrs(SineWaveValue value, ModelNode modelNode) {
        Map attrs;
        attrs = modelNode.getAttrs();
        String frequencyString = (String) attrs.get("frequency");
        if (!TextUtils.isEmpty(frequencyString)) {
            value.setFrequency(Float.parseFloat(frequencyString));
        }

        String amplitudeString = (String) attrs.get("amplitude");
        if (!TextUtils.isEmpty(amplitudeString)) {
            value.setAmplitude(Float.parseFloat(amplitudeString));
        }
        String reverseString = (String) attrs.get("reverse");
        if (!TextUtils.isEmpty(reverseString)) {
            value.setReverse(Boolean.parseBoolean(reverseString));
        }
        return value;
    }

    @Override
    public ParameterObject invoke(String action, ParameterObject... pobjs) {
        if ("getValue".equals(action)) {
            return new ParameterObject(getValue());
        } else if ("setFrequency".equals(action)) {
            setFrequency(pobjs[0].mFValue);
        } else if ("step".equals(action)) {
            advance();
        } else if ("setAmplitude".equals(action)) {
            setAmplitude(pobjs[0].mFValue);
        } else if ("setReverse".equals(action)) {
            setReverse(pobjs[0].mBValue);
        }
        return null;
    }

    public void advance() {
        // The value is taken before the phase advances, so the first step always yields sin(0) =
        // 0.
        double v = Math.sin(phase);
        // With reverse false, negative half-waves are mirrored upward, so the output stays between
        // 0 and amplitude.
        if (!reverse && v < 0)
            v = Math.abs(v);
        value = (float) (v * amplitude);
        phase += angularStep;
    }

    public void setFrequency(float freq) {
        // The step is inversely proportional to the given frequency, so doubling it halves the
        // phase advance per step; 1000 gives exactly ANGULAR_FACTOR.
        angularStep = (1000 / freq) * ANGULAR_FACTOR;
    }

    public void setReverse(boolean r) {
        reverse = r;
    }

    public float getValue() {
        return value;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

}
