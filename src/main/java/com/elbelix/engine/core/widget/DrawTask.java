/*
 * A DrawCallback whose call runs the widget script's onDraw function through the widget's script
 * engine.
 */
package com.elbelix.engine.core.widget;

class DrawTask extends DrawCallback {
    final Widget widget;

    DrawTask(Widget widget) {
        this.widget = widget;
    }

    @Override
    public void call() {
        this.widget.scriptEngine.runFunction(this.widget.scriptHandle, this.widget.scriptName, "onDraw");
    }
}
