package com.cmcm.gl.view.callbacks;

import com.cmcm.gl.engine.render2.Sprite;

/** Takes over drawing a node that was rendered into a texture of the given size. */
public interface HardwareDrawCallback {
    void onHardwareDraw(Sprite sprite, int textureId, int width, int height);
}
