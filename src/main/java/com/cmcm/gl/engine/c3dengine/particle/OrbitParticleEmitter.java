package com.cmcm.gl.engine.c3dengine.particle;

/**
 * A spawner whose particles also circle the emitter's centre: each frame their positions turn by the orbit
 * speeds, in degrees, about the x, y and z axes.
 */
public class OrbitParticleEmitter extends ParticleSpawner {
    float orbitSpeedX;
    float orbitSpeedY;
    float orbitSpeedZ;

    public OrbitParticleEmitter(int count, float lifespan, int perSecond, int durationMs) {
        super(count, lifespan, perSecond, durationMs);
    }

    public static OrbitParticleEmitter create(int perSecond, int durationMs, float lifespan) {
        int spawnBank = (int) Math.ceil(durationMs * perSecond / 1000f);
        return new OrbitParticleEmitter(spawnBank, lifespan, perSecond, durationMs);
    }

    @Override
    public Particle createParticle(int index) {
        return new OrbitParticle(this, index, lifespan);
    }

    public void setOrbitSpeedX(float degrees) {
        orbitSpeedX = degrees;
    }

    public void setOrbitSpeedY(float degrees) {
        orbitSpeedY = degrees;
    }

    public void setOrbitSpeedZ(float degrees) {
        orbitSpeedZ = degrees;
    }
}
