/*
 * Moves one particle and mirrors it onto a Sprite. Velocities and angular speeds are drawn from
 * the owning ParticleEmitter4's random ranges. Each update() call damps them, advances position
 * and rotation, fades alpha, and returns false once the particle's age passes its lifetime.
 * reset() picks a new start point and draws new motion, and setAlive(true) on a dead particle
 * restarts its age.
 */
package com.cmcm.gl.engine.c3dengine.particle;

public class Particle2 {
    private boolean alive;
    private float lifeTime;
    private float age;

    final ParticleEmitter4 emitter;

    private float posX;
    private float posY;
    private float posZ;

    private float velX;
    private float velY;
    private float velZ;

    private float rotX;
    private float rotY;
    private float rotZ;

    private float angVelX;
    private float angVelY;
    private float angVelZ;
    /**
     * Fractions of the lifetime: fade-in runs until 0.2 and fade-out begins at 0.8.
     */
    private float fadeInEnd;
    private float fadeOutStart;
    private Sprite sprite;

    public Particle2(ParticleEmitter4 emitter, Sprite sprite, float size) {
        this.emitter = emitter;
        this.alive = true;

        this.age = 0;
        this.lifeTime = 0;

        this.posX = 0;
        this.posY = 0;
        this.posZ = 0;

        this.velX = 0;
        this.velY = 0;
        this.velZ = 0;

        this.rotX = 0;
        this.rotY = 0;
        this.rotZ = 0;

        this.angVelX = 0;
        this.angVelY = 0;
        this.angVelZ = 0;

        fadeInEnd = .2f;
        fadeOutStart = .8f;

        this.sprite = sprite;
        this.sprite.setVisible(false);
        // A single Math.random factor in [0, 1) scales all three axes, so particles differ in size
        // but keep their proportions.
        final float scale = (float)Math.random();
        this.sprite.setScaleX(scale);
        this.sprite.setScaleY(scale);
        this.sprite.setScaleZ(scale);
        this.sprite.setWidth(size);
        this.sprite.setHeight(size);

        copyEmitterParams();
    }

    private void copyEmitterParams() {
        this.velX = emitter.xVelocity.nextValue();
        this.velY = emitter.yVelocity.nextValue();
        this.velZ = emitter.zVelocity.nextValue();
        this.angVelX = emitter.xAngularSpeed.nextValue();
        this.angVelY = emitter.yAngularSpeed.nextValue();
        this.angVelZ = emitter.zAngularSpeed.nextValue();
    }

    public void setColor(int argb) {
        this.sprite.setColor(argb);
    }

    public void setAlive(boolean isAlive) {
        // Acts only when the state changes, and only a revival resets age and lifetime.
        if (isAlive != alive) {
            alive = isAlive;
            if (alive) {
                age = 0;
                // Lifetime is counted in update() calls: with the default maxCount of 3000 it is
                // 3000 / 16 = 187.5 calls.
                lifeTime = age + emitter.maxCount / 16f;
            }
        }
    }

    public boolean isAlive() {
        return alive;
    }

    public void reset() {
        // The start offset is a fresh draw from each velocity range times 20, independent of the
        // velocity that copyEmitterParams draws just after.
        posX = emitter.xVelocity.nextValue() * 20f;
        posY = emitter.yVelocity.nextValue() * 20f;
        posZ = emitter.zVelocity.nextValue() * 20f;

        rotX = 0;
        rotY = 0;
        rotZ = 0;

        sprite.setRotationX(rotX);
        sprite.setRotationY(rotY);
        sprite.setRotationZ(rotZ);
        copyEmitterParams();

        sprite.setPositionX(posX);
        sprite.setPositionY(posY);
        sprite.setPositionZ(posZ);

        sprite.setAlpha(255f);

        sprite.markAnimDirty();
    }

    public boolean update() {
        // Velocity decays by 0.2 percent before it moves the position, so after 100 calls about
        // 0.998^100 ≈ 0.82 of it remains.
        velX *= 0.998f;
        posX += velX;
        velY *= 0.998f;
        posY += velY;
        velZ *= 0.998f;
        posZ += velZ;

        angVelX *= 0.998f;
        rotX += angVelX;
        angVelY *= 0.998f;
        rotY += angVelY;
        angVelZ *= 0.998f;
        rotZ += angVelZ;
        boolean running = true;
        sprite.setVisible(true);
        sprite.setPositionX(posX);
        sprite.setPositionY(posY);
        sprite.setPositionZ(posZ);
        sprite.markAnimDirty();

        sprite.setRotationX(rotX);
        sprite.setRotationY(rotY);
        sprite.setRotationZ(rotZ);

        age += 1.0f;

        // With t = age / lifeTime, t = 0.9 gives fadeOut 0.5 and alpha 127.5. While t is at or
        // below 0.8, alpha is left alone.
        final float fadeOut = (age / lifeTime - fadeOutStart) / (1f - fadeOutStart);
        if (fadeOut > 0) {
            sprite.setAlpha(255f * (1 - fadeOut));
        }
        // t = 0.1 gives alpha 127.5. Between the two windows alpha keeps the last value written.
        final float fadeIn = (age / lifeTime) / fadeInEnd;
        if (fadeIn < 1) {
            sprite.setAlpha(255f * fadeIn);
        }

        // For a lifetime of 187.5 this first holds on call 188.
        if (age > lifeTime) {
            setAlive(false);
            running = false;
            sprite.setVisible(false);
        }
        return running;
    }
}
