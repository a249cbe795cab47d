/*
 * Particle3DSystem subclass that holds the shared settings its Particle objects read: three
 * RandomRange velocity generators, a colour list applied as frames, the lifetime base and the
 * particle list itself. Particles draw a new velocity from these ranges each time they are
 * positioned, so a range change only affects particles placed afterwards.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import java.util.ArrayList;

public class ParticleEmitter2 extends Particle3DSystem {

    protected final RandomRange velocityX = new RandomRange();
    protected final RandomRange velocityY = new RandomRange();
    protected final RandomRange velocityZ = new RandomRange();
    /**
     * Must not be empty, because particles index it by a modulo of its length.
     */
    protected int[] colors = new int[]{-1};
    /**
     * Particle lifetime in frames is maxCount / 16, so the default of 3000 gives 187.5 frames.
     */
    protected int maxCount = 3000;
    /**
     * Filled by subclasses, with each entry's list index matching the sprite index passed to
     * getParticle.
     */
    protected ArrayList<Particle> particles2 = new ArrayList<Particle>();

    public ParticleEmitter2(int num, boolean doubleFaced) {
        super(num, doubleFaced);
        useVBO(false);
    }

    public void setAlpha(float value) {
        velocityX.setMin(value);
    }

    /**
     * Each velocity setter sets min, range and sign together. Values fall in [value, value +
     * range), and when randomSign is set they are negated about half the time.
     */
    public void setVelocityX(float value, float range, boolean randomSign) {
        velocityX.setMin(value);
        velocityX.setRange(range);
        velocityX.setSigned(randomSign);
    }

    public void setVisible(boolean value) {
        velocityX.setSigned(value);
    }

    public void setTextures(int[] value) {
        colors = value;
    }

    public void setSize(float value) {
        velocityY.setMin(value);
    }

    public void setVelocityY(float value, float range, boolean randomSign) {
        velocityY.setMin(value);
        velocityY.setRange(range);
        velocityY.setSigned(randomSign);
    }

    public void setFlipped(boolean value) {
        velocityY.setSigned(value);
    }

    public void setRotation(float value) {
        velocityZ.setMin(value);
    }

    public void setVelocityZ(float value, float range, boolean randomSign) {
        velocityZ.setMin(value);
        velocityZ.setRange(range);
        velocityZ.setSigned(randomSign);
    }

    public void setAdditive(boolean value) {
        velocityZ.setSigned(value);
    }

    public void setDepth(float value) {
        velocityZ.setRange(value);
    }

    public void setScaleX(float value) {
        velocityX.setRange(value);
    }

    /**
     * Zero or negative values are ignored, which keeps the lifetime positive.
     */
    public void setMaxCount(int value) {
        if (value > 0) {
            maxCount = value;
        }
    }

    public void setScaleY(float value) {
        velocityY.setRange(value);
    }
}
