package com.cmcm.gl.engine.c3dengine.display;

import com.cmcm.gl.engine.texture2.EngineObject;

/** What a model prepares against: the textures it will draw with are handed in here. */
public interface RenderContext {
    void prepareTexture(EngineObject texture);
}
