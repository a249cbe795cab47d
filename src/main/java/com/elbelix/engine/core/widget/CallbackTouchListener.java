/*
 * Passes press, move and release touches to script functions of a widget, chosen by name when the
 * listener is built. Each event first stores four coordinates as script parameters and then runs
 * its function, so the function can read them. A phase whose name is null or empty does nothing.
 */
package com.elbelix.engine.core.widget;

import android.text.TextUtils;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.theme.build.TouchHandler;

import theme_engine.script.CommandParser.ParameterObject;

class CallbackTouchListener extends TouchHandler {
    /**
     * The widget supplies the script engine and the execution handle that every call here uses.
     */
    final Widget widget;
    /**
     * Names of the functions to run on press, move and release; any of them may be null or empty
     * to skip that phase.
     */
    final String downScript;
    final String moveScript;
    final String upScript;

    CallbackTouchListener(Widget widget, String downScript, String moveScript, String upScript) {
        this.widget = widget;
        this.downScript = downScript;
        this.moveScript = moveScript;
        this.upScript = upScript;
    }

    // The *_GL values are the touch point relative to the screen centre, with y pointing up.
    @Override
    public void onPress(float f, float f2) {
        // The parameters are only set when a function will run, so a skipped phase leaves the last
        // values in place.
        if (!TextUtils.isEmpty(this.downScript)) {
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchDown_x", new ParameterObject(f));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchDown_y", new ParameterObject(f2));
            // For example, with halfScreenWidth 540 and halfScreenHeight 960, a touch at (100,
            // 200) gives x_GL -440 and y_GL 760.
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchDown_x_GL", new ParameterObject(f - ScreenUtil.halfScreenWidth));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchDown_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - f2));
            this.widget.scriptEngine.runFunctionByName(this.widget.scriptHandle, this.downScript);
        }
    }

    @Override
    public void onMove(float f, float f2) {
        if (!TextUtils.isEmpty(this.moveScript)) {
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchMove_x", new ParameterObject(f));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchMove_y", new ParameterObject(f2));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchMove_x_GL", new ParameterObject(f - ScreenUtil.halfScreenWidth));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchMove_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - f2));
            this.widget.scriptEngine.runFunctionByName(this.widget.scriptHandle, this.moveScript);
        }
    }

    @Override
    public void onRelease(float f, float f2) {
        if (!TextUtils.isEmpty(this.upScript)) {
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchUp_x", new ParameterObject(f));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchUp_y", new ParameterObject(f2));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchUp_x_GL", new ParameterObject(f - ScreenUtil.halfScreenWidth));
            this.widget.scriptEngine.setParameter(this.widget.scriptHandle, "onTouchUp_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - f2));
            this.widget.scriptEngine.runFunctionByName(this.widget.scriptHandle, this.upScript);
        }
    }
}
