package com.cmcm.gl.engine.texture;

/** Holds GL objects that are gone once the EGL context is lost. */
public interface EglRecyclable {
    void onEGLContextRecycle();
}
