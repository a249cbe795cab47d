/*
 * Maps a PhaseListener's begin and end callbacks to the widget script's onIconStartDrag and
 * onIconEndDrag functions, run through the widget's script engine.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.PhaseListener;

class IconDragHandler extends PhaseListener {
    /**
     * Engine, handle and script name are read from it on each callback.
     */
    final Widget widget;

    IconDragHandler(Widget widget) {
        this.widget = widget;
    }

    @Override
    public void onBegin() {
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onIconStartDrag");
    }

    @Override
    public void onEnd() {
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onIconEndDrag");
    }
}
