/*
 * An UpdateCallback whose call runs the widget script's onUpdate function through the widget's
 * script engine.
 */
package com.elbelix.engine.core.widget;

class UpdateTask extends UpdateCallback {
    final Widget widget;

    UpdateTask(Widget widget) {
        this.widget = widget;
    }

    @Override
    public void call() {
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onUpdate");
    }
}
