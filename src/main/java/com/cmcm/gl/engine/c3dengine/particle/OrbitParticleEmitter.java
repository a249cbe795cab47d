package com.cmcm.gl.engine.c3dengine.particle;

/**
 * A spawner whose particles also circle the emitter's centre: each frame their positions turn by the orbit
 * speeds, in degrees, about the x, y and z axes.
 */
public class OrbitParticleEmitter extends ParticleSpawner {
    float orbitSpeedX;
    float orbitSpeedY;
    float orbitSpeedZ;

    public OrbitParticleEmitter(int count, float particleSize, int perSecond, int durationMs) {
        super(count, particleSize, perSecond, durationMs);
    }

    public static OrbitParticleEmitter create(int perSecond, int durationMs, float particleSize) {
        // Sized for all particles alive at once, life times rate: 1500 ms at 20/s gives 30, and
        // 1200 ms at 7/s gives ceil(8.4) = 9.
        int spawnBank = (int) Math.ceil(durationMs * perSecond / 1000f);
        return new OrbitParticleEmitter(spawnBank, particleSize, perSecond, durationMs);
    }

    @Override
    public Particle createParticle(int index) {
        return new OrbitParticle(this, index, particleSize);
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
