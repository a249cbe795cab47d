/*
 * Wraps one emit request as a Runnable: run() forwards the stored position and looping flag to the
 * emitter's emit, so the call can be queued and executed later.
 */
package com.cmcm.gl.engine.c3dengine.particle;

class EmitTask implements Runnable{
    final ParticleEmitter3 emitter;
    final float posX;
    final float posY;
    final boolean looping;

    EmitTask(ParticleEmitter3 emitter, float posX, float posY, boolean looping) {
        this.emitter = emitter;
        this.posX = posX;
        this.posY = posY;
        this.looping = looping;
    }

    @Override
    public void run() {
        emitter.emit(posX, posY, looping);
    }
}
