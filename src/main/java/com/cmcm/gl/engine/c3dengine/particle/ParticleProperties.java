/*
 * Declares the setter contract for a particle system's appearance, covering transparency,
 * visibility, textures, size, orientation, blending, depth and scale, plus a reset.
 */
package com.cmcm.gl.engine.c3dengine.particle;

public interface ParticleProperties {
    public void setAlpha(float value);

    public void setVisible(boolean value);

    public void setTextures(int[] value);

    public void reset();

    public void setSize(float value);

    public void setTextureIndex(int value);

    public void setFlipped(boolean value);

    public void setRotation(float value);

    public void setAdditive(boolean value);

    public void setDepth(float value);

    public void setScaleX(float value);

    public void setScaleY(float value);

}
