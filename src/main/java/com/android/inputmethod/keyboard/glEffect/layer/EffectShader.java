/*
 * Wraps one GLSL vertex/fragment pair as a model shader program and offers setters for the time,
 * resolution, touches, scale, colors, intensities and float-parameter uniforms. Uniform locations
 * are looked up once in onShaderCreated. Each setter calls glUniform, which writes to the program
 * currently in use, so this shader must be bound first. The has* checks let callers skip uniforms
 * the source does not declare.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import android.opengl.GLES20;

import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.graphics.shader.ModelShaderProgram;

public class EffectShader extends ModelShaderProgram {

    private int colorsLocation;
    private int floatParamsLocation;
    private int intensitiesLocation;
    private int resolutionLocation;
    private int stepLocation;
    private int centerLocation;
    private int timeLocation;
    private int touchesLocation;
    private int scaleLocation;

    public EffectShader(String vertex, String frag) {
        setVertexShader(vertex);
        setFragmentShader(frag);
    }

    @Override
    public void onShaderBind(Model2 model) {
        super.onShaderBind(model);
    }

    @Override
    public void onShaderCreated() {
        // All locations are stored before the base class finishes its setup. GL reports -1 for a
        // name the linked program does not use, and that is the value the has* methods test for.
        stepLocation = getUniformLocation("u_step");
        centerLocation = getUniformLocation("u_center");
        resolutionLocation = getUniformLocation("u_resolution");
        touchesLocation = getUniformLocation("u_touches");
        timeLocation = getUniformLocation("u_time");
        scaleLocation = getUniformLocation("u_scale");
        intensitiesLocation = getUniformLocation("u_intensities");
        colorsLocation = getUniformLocation("u_colors");
        floatParamsLocation = getUniformLocation("u_floatparams");

        super.onShaderCreated();
    }

    public void setTime(float time) {
        // One time value fills four components at different rates: a time of 2.0 sends (0.2, 2.0,
        // 4.0, 8.0).
        GLES20.glUniform4f(timeLocation, time / 10, time, time * 2, time * 4);
    }

    public void setResolution(int width, int height) {
        GLES20.glUniform2f(resolutionLocation, width, height);
    }

    public void setTouches(int count, float[] touches) {
        // count is the number of vec3 entries, so touches must hold at least 3 * count floats
        // starting at index 0.
        GLES20.glUniform3fv(touchesLocation, count, touches, 0);
    }

    public void setFloatParams(float[] params) {
        GLES20.glUniform1fv(floatParamsLocation, params.length, params, 0);
    }

    public boolean hasFloatParams() {
        return floatParamsLocation != -1;
    }

    public void setScale(float scale) {
        GLES20.glUniform1f(scaleLocation, scale);
    }

    public void setColors(float[] colors) {
        // The array is read as packed RGBA vec4s: 10 floats upload 2 colors, and the last 2 floats
        // are ignored.
        GLES20.glUniform4fv(colorsLocation, colors.length / 4, colors, 0);
    }

    public boolean hasColors() {
        return colorsLocation != -1;
    }

    public boolean hasScale() {
        return scaleLocation != -1;
    }

    public void setIntensities(float[] values) {
        GLES20.glUniform1fv(intensitiesLocation, values.length, values, 0);
    }

    public boolean hasTouches() {
        return touchesLocation != -1;
    }

    public boolean hasResolution() {
        return resolutionLocation != -1;
    }

    public boolean hasIntensities() {
        return intensitiesLocation != -1;
    }

    public boolean hasTime() {
        return timeLocation != -1;
    }
}
