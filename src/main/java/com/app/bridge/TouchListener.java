/*
 * Hands touch callbacks to the owning element's script: each callback stores the screen point
 * twice, raw and in a centred GL-style frame, under names prefixed with a script function's name,
 * then runs that function.
 */
package com.app.bridge;

import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;
import com.cmcm.theme.build.TouchHandler;

import theme_engine.script.CommandParser.ParameterObject;

class TouchListener extends TouchHandler {
    final ScriptedIcon owner;

    TouchListener(ScriptedIcon icon) {
        this.owner = icon;
    }

    @Override
    public void onMove(float x, float y) {
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchDown_x", new ParameterObject(x));
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchDown_y", new ParameterObject(y));
        // The GL x subtracts half the screen width so the centre becomes zero; if halfScreenWidth
        // is 540, x = 100 becomes -440.
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchDown_x_GL", new ParameterObject(x - ScreenUtil.halfScreenWidth));
        // The GL y is flipped so it grows upward: with halfScreenHeight at 960, a touch at y = 100
        // gives 860 and one at y = 1820 gives -860.
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchDown_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - y));
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onTouchDown");
    }

    @Override
    public void onPress(float x, float y) {
        // Parameters are written first so the function, run last, can read them during that call.
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchMove_x", new ParameterObject(x));
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchMove_y", new ParameterObject(y));
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchMove_x_GL", new ParameterObject(x - ScreenUtil.halfScreenWidth));
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchMove_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - y));
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onTouchMove");
    }

    @Override
    public void onRelease(float x, float y) {
        // Release uses the same conversion, so the script gets the point where the finger left the
        // screen.
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchUp_x", new ParameterObject(x));
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchUp_y", new ParameterObject(y));
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchUp_x_GL", new ParameterObject(x - ScreenUtil.halfScreenWidth));
        this.owner.scriptEngine.setParameter(this.owner.elementId, "onTouchUp_y_GL", new ParameterObject(ScreenUtil.halfScreenHeight - y));
        this.owner.scriptEngine.runFunction(this.owner.elementId, this.owner.elementName, "onTouchUp");
    }
}
