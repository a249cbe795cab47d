/*
 * Object pool subclass whose createItem builds fresh Particle instances for Particle.obtain.
 */
package com.cmcm.gl.engine.c3dengine.sprite2;

import com.cmcm.gl.engine.util.ObjectPool;

class ParticlePool extends ObjectPool {
    public Particle create() {
        return new Particle();
    }

    @Override
    public Object createItem() {
        return create();
    }
}
