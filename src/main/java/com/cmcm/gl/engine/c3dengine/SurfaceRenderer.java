package com.cmcm.gl.engine.c3dengine;

import android.opengl.GLSurfaceView;

/** The renderer of the engine's GL surface. */
public interface SurfaceRenderer extends GLSurfaceView.Renderer, EngineRenderer {
}
