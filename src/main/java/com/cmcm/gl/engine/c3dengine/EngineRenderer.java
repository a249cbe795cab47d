package com.cmcm.gl.engine.c3dengine;

/** Runs work on the GL thread. */
public interface EngineRenderer {
    void queueEvent(Runnable r);
}
