/*
 * Implemented by a renderer that FrameClock.getCamera can ask for its camera.
 */
package com.cmcm.gl.engine.c3dengine;

import com.cmcm.gl.engine.scene.Camera;

public interface CameraProvider {
    Camera getCamera();
}
