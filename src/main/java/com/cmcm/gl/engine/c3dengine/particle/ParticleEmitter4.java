/*
 * Holds the six RandomRange objects that Particle2 samples for velocity and angular speed, plus a
 * count limit and texture ids. Each setter forwards one value to a single range. setAlpha,
 * setVisible and setScaleX feed the x velocity range. setSize, setFlipped and setScaleY feed the y
 * range. setRotation, setAdditive and setDepth feed the z range. The three angular setters set
 * only their range's minimum.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import java.util.ArrayList;

public class ParticleEmitter4 extends RibbonEffect{

    /**
     * Particle2 reads these ranges directly. On reset the velocity ranges also give its start
     * position, scaled by 20.
     */
    protected final RandomRange xVelocity = new RandomRange();
    protected final RandomRange yVelocity = new RandomRange();
    protected final RandomRange zVelocity = new RandomRange();
    protected final RandomRange xAngularSpeed = new RandomRange();
    protected final RandomRange yAngularSpeed = new RandomRange();
    protected final RandomRange zAngularSpeed = new RandomRange();
    /**
     * Texture ids for the particles.
     */

    protected int textureIds[] = {-1};
    protected int maxCount = 3000;
    protected ArrayList<Particle2> particles3 = new ArrayList<>();

    public ParticleEmitter4(int capacity, boolean doubleFaced) {
        super(capacity, doubleFaced);
        useVBO(false);
    }

    public void setAlpha(final float alpha) {
        this.xVelocity.setMin(alpha);
    }

    /**
     * maxCount also sets each particle's lifetime to maxCount / 16 updates. A zero or negative
     * count is ignored and the previous value is kept.
     */
    public void allocate(int count) {
        if (count > 0) {
            this.maxCount = count;
        }
    }

    public void setVisible(boolean modulating) {
        this.xVelocity.setSigned(modulating);
    }

    public void setTextures(int[] textures) {
        this.textureIds = textures;
    }

    public void setSize(float offset) {
        this.yVelocity.setMin(offset);
    }

    public void setFlipped(boolean oriented) {
        this.yVelocity.setSigned(oriented);
    }

    public void setXAngularSpeed(float speed) {
        this.xAngularSpeed.setMin(speed);
    }

    public void setRotation(final float rotation) {
        this.zVelocity.setMin(rotation);
    }

    public void setAdditive(boolean additive) {
        this.zVelocity.setSigned(additive);
    }

    public void setDepth(float n) {
        this.zVelocity.setRange(n);
    }

    public void setScaleX(float scaleX) {
        xVelocity.setRange(scaleX);
    }

    public void setYAngularSpeed(float speed) {
        this.yAngularSpeed.setMin(speed);
    }

    public void setScaleY(float scaleY) {
        yVelocity.setRange(scaleY);
    }

    public void setZAngularSpeed(float speed) {
        zAngularSpeed.setMin(speed);
    }
}
