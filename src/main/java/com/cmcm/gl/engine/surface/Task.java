/*
 * Base type for units of work; a TaskQueue calls run on each pending task in list order.
 */
package com.cmcm.gl.engine.surface;

public abstract class Task {
    public abstract void run();
}
