/*
 * Tracks one particle's position, velocity and age and mirrors them onto a Sprite taken by index
 * from the owning ParticleEmitter2. The emitter activates a particle with setActive(true) and
 * places it with setPosition, which also draws a fresh velocity from the emitter's ranges. It then
 * calls update once per frame until update returns false. Each update applies damping and gravity,
 * pushes the position to the sprite, and fades alpha over the last part of the lifetime.
 */
package com.cmcm.gl.engine.c3dengine.particle;

public class Particle {
    protected boolean active = true;
    protected float elapsed = 0f;
    protected float lifetime = 0f;
    protected float x = 0f;
    protected float y = 0f;
    protected float z = 0f;
    protected float vx = 0f;
    protected float vy = 0f;
    protected float vz = 0f;
    /**
     * Fraction of the lifetime after which alpha starts to fall; at 0.8 the particle fades over
     * the last fifth of its life.
     */
    protected float fadeStart = 0.8f;
    protected final ParticleEmitter2 emitter;
    protected Sprite sprite;

    public Particle(ParticleEmitter2 emitter, int num, float size) {
        this.emitter = emitter;
        sprite = this.emitter.getParticle(num);
        // A single random factor for all three axes keeps the sprite's scale uniform, somewhere in
        // [0, 1).
        float random = (float)Math.random();
        sprite.setScaleX(random);
        sprite.setScaleY(random);
        sprite.setScaleZ(random);
        sprite.setWidth(size);
        sprite.setHeight(size);
        randomizeVelocity();
    }

    /**
     * Unlike the size constructor, this one makes the sprite visible and leaves the velocity at
     * zero until setPosition is called.
     */
    public Particle(ParticleEmitter2 emitter, int num,float width,float height) {
        this.emitter = emitter;
        sprite = this.emitter.getParticle(num);
        sprite.setVisible(true);
        sprite.setWidth(width);
        sprite.setHeight(height);
    }

    private void randomizeVelocity() {
        vx = emitter.velocityX.nextValue();
        vy = emitter.velocityY.nextValue();
        vz = emitter.velocityZ.nextValue();
    }

    public void resetPosition() {
        setPosition(0f, 0f, 0f);
    }

    public void setPosition(float x, float y,float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        randomizeVelocity();
        sprite.setPositionX(this.x);
        sprite.setPositionY(this.y);
        sprite.setPositionZ(this.z);
        sprite.setAlpha(255f);
    }

    public void setFrame(int frame) {
        sprite.setColor(frame);
    }

    public void setActive(boolean value) {
        if (value != active) {
            sprite.setVisible(value);
            active = value;
            if (active) {
                elapsed = 0;
                // Lifetime counts update calls rather than clock time: with the default maxCount
                // of 3000 it is 187.5 frames.
                lifetime = elapsed + (emitter.maxCount / 16f);
            }
        }
    }

    public boolean update(long time) {
        boolean alive = false;
        vx = vx * 0.98f;
        x += vx;
        // Gravity pulls y down by 0.05 per frame before the 0.98 damping that all three axes
        // share.
        vy -= 0.05f;
        vy = vy * 0.98f;
        y += vy;
        vz = vz * 0.98f;
        z += vz;
        sprite.setPositionX(x);
        sprite.setPositionY(y);
        sprite.setPositionZ(z);
        commitSprite();
        elapsed++;
        float f = elapsed;
        // Example with lifetime 187.5: fade stays negative up to elapsed 150, so alpha is left
        // alone; at elapsed 169 fade is about 0.51 and alpha is about 126.
        float fade = ((f /lifetime) - fadeStart) / (1 - fadeStart);
        if (fade > 0) {
            sprite.setAlpha((1 - fade) * 255);
        }
        // Going inactive hides the sprite, and that frees the slot for a later emit.
        if (f > lifetime) {
            setActive(false);
        } else {
            alive = true;
        }
        return alive;
    }

    /**
     * Moves the particle without touching its velocity or alpha, unlike setPosition.
     */
    public void placeAt(float x, float y,float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        sprite.setPositionX(x);
        sprite.setPositionY(y);
        sprite.setPositionZ(z);
        sprite.markAnimDirty();
    }

    public boolean isActive() {
        return active;
    }

    protected void commitSprite() {
        sprite.markAnimDirty();
    }

    /**
     * Steps by the current velocity with no damping, gravity or ageing.
     */
    public void move() {
        x += vx;
        y += vy;
        z += vz;
        sprite.setPositionX(x);
        sprite.setPositionY(y);
        sprite.setPositionZ(z);
        sprite.markAnimDirty();
    }
}
