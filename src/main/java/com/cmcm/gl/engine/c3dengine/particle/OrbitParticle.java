/*
 * Each update turns the particle's coordinates by the emitter's per-axis orbit speeds, then runs
 * the ordinary particle move.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.scene.Vector3;

/** A particle of an OrbitParticleEmitter: before each move its position turns about the centre. */
class OrbitParticle extends Particle {
    private final Vector3 turned = new Vector3();

    OrbitParticle(OrbitParticleEmitter owner, int index, float size) {
        super(owner, index, size);
    }

    @Override
    public boolean update(long time) {
        OrbitParticleEmitter owner = (OrbitParticleEmitter) emitter;
        // Turns about X, then Y, then Z, once per call whatever the time; speeds are degrees per
        // update.
        turned.set(x, y, z);
        turned.rotateX(owner.orbitSpeedX * Vector3.DEG_TO_RAD);
        turned.rotateY(owner.orbitSpeedY * Vector3.DEG_TO_RAD);
        turned.rotateZ(owner.orbitSpeedZ * Vector3.DEG_TO_RAD);
        x = turned.x;
        y = turned.y;
        z = turned.z;
        // The base move starts from the turned position.
        return super.update(time);
    }
}
