package com.cmcm.gl.engine.graphics.debug;

/** Supplies a description of some engine state, logged along with a GL error. */
public interface DebugInfoProvider {
    String getDebugInfo();
}
