/*
 * EGL config chooser that turns requested channel, depth and stencil sizes into an attribute list.
 * The list ends in EGL_NONE, as BaseConfigChooser expects, and the sizes are also kept in fields.
 */
package com.cmcm.gl.engine.surface;

import javax.microedition.khronos.egl.EGL10;

class RgbConfigChooser extends BaseConfigChooser {
    /**
     * Refers to the same GlConfig object as the inherited config field.
     */
    final GlConfig config3;
    protected int redSize, greenSize, blueSize, alphaSize;
    protected int depthSize, stencilSize;
    private int[] valueBuffer = new int[1];

    public RgbConfigChooser(GlConfig config, int red, int green, int blue, int alpha, int depth, int stencil) {
        // Six key/value pairs plus the terminator; for example, (8,8,8,8,16,0) gives a 13-entry
        // list, which the base class may extend to 15.
        super(config, new int[]{
                EGL10.EGL_RED_SIZE, red,
                EGL10.EGL_GREEN_SIZE, green,
                EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha,
                EGL10.EGL_DEPTH_SIZE, depth,
                EGL10.EGL_STENCIL_SIZE, stencil,
                EGL10.EGL_NONE
        });
        this.config3 = config;
        this.redSize = red;
        this.greenSize = green;
        this.blueSize = blue;
        this.alphaSize = alpha;
        this.depthSize = depth;
        this.stencilSize = stencil;
    }
}
