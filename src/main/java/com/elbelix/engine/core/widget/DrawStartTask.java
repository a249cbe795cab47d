/*
 * An UpdateCallback whose call runs the widget script's onDrawStart function through the widget's
 * script engine.
 */
package com.elbelix.engine.core.widget;

class DrawStartTask extends UpdateCallback {
    final Widget widget;

    DrawStartTask(Widget widget) {
        this.widget = widget;
    }

    @Override
    public void call() {
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onDrawStart");
    }
}
