/*
 * Single-method callback interface whose implementers supply onFrameEnd.
 */
package com.cmcm.gl.engine.render;

public interface FrameListener {
    void onFrameEnd();
}
