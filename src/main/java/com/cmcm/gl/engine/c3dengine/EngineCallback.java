package com.cmcm.gl.engine.c3dengine;

/** Told of engine events, for the debug counters. */
public interface EngineCallback {
    void onDispatch();

    void onTextureRecord(String key, int width, int height, int index);
}
