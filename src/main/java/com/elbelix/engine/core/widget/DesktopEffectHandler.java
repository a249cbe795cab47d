/*
 * Bridges a CycleListener's start and stop callbacks into the widget's script, running its
 * onDesktopEffectStart and onDesktopEffectEnd functions through the widget's script engine.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.CycleListener;

class DesktopEffectHandler extends CycleListener {
    /**
     * Engine, handle and script name are read from it on each callback, not captured here.
     */
    final Widget widget;

    DesktopEffectHandler(Widget widget) {
        this.widget = widget;
    }

    @Override
    public void onStart() {
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onDesktopEffectStart");
    }

    @Override
    public void onStop() {
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onDesktopEffectEnd");
    }
}
