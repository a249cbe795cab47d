package com.cmcm.gl.engine.surface;

/** Picks the EGL config of a surface. */
public interface EglConfigChooser {
}
