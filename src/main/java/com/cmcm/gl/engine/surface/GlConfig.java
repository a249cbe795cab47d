/*
 * Holds GL surface settings in package-private fields: size, client version, context keeping,
 * config chooser and renderer. The constructor fills in defaults of client version 2 and 8-bit
 * RGBA with 16-bit depth and 8-bit stencil, and later setter calls replace them.
 */
package com.cmcm.gl.engine.surface;

import android.opengl.GLSurfaceView;

public class GlConfig {
    int width;
    int height;
    int clientVersion = 2;
    boolean keepContext = true;
    EglConfigChooser configChooser;
    GLSurfaceView.Renderer renderer;

    public GlConfig(int width, int height) {
        this.width = width;
        this.height = height;
        //不填默认是es2
        setClientVersion(2);
        setRgbConfig(8, 8, 8, 8, 16, 8);
    }


    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Passes this config to the chooser along with the bit sizes, replacing any chooser set
     * before.
     */
    public void setRgbConfig(int red, int green, int blue, int alpha, int depth, int stencil) {
        setConfigChooser(new RgbConfigChooser(this, red, green, blue, alpha, depth, stencil));
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    public void setConfigChooser(EglConfigChooser configChooser) {
        this.configChooser = configChooser;
    }
}
