/*
 * Declares one callback, onRender, with no arguments and no result.
 */
package com.elbelix.engine.core.widget;

public interface ChildRenderer {
    void onRender();
}
