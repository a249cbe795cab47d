/*
 * Abstract no-argument hook that subclasses implement to run draw-time work.
 */
package com.elbelix.engine.core.widget;

public abstract class DrawCallback {
    public abstract void call();
}
