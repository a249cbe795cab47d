package com.cmcm.gl.engine.scene;

import android.opengl.GLES20;

/** The GL primitive a model's faces are drawn with. */
public enum DrawMode {
    POINTS(GLES20.GL_POINTS),
    TRIANGLES(GLES20.GL_TRIANGLES);

    public final int glValue;

    DrawMode(int glValue) {
        this.glValue = glValue;
    }
}
