/*
 * Passes press, move and release touches to the fixed functions onTouchDown, onTouchMove and
 * onTouchUp in the widget's own script. Each event sets only the raw x and y parameters and then
 * runs the function, with no empty-name check and no screen-centred values.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.TouchHandler;

import theme_engine.script.CommandParser.ParameterObject;

class ScriptTouchHandler extends TouchHandler {
    final Widget widget;

    ScriptTouchHandler(Widget widget) {
        this.widget = widget;
    }

    @Override
    public void onPress(float f, float f2) {
        this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchDown_x", new ParameterObject(f));
        this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchDown_y", new ParameterObject(f2));
        // Runs the function inside the widget's script name, so loadScript must have set
        // scriptName and scriptHandle before any touch arrives.
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onTouchDown");
    }

    @Override
    public void onMove(float f, float f2) {
        this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchMove_x", new ParameterObject(f));
        this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchMove_y", new ParameterObject(f2));
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onTouchMove");
    }

    @Override
    public void onRelease(float f, float f2) {
        this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchUp_x", new ParameterObject(f));
        this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchUp_y", new ParameterObject(f2));
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onTouchUp");
    }
}
