/*
 * Emits particles over time: each draw revives dead particles from a fixed pool at a rate set from
 * fps, gives each a texture id from textureIds in turn, and keeps asking for redraws until
 * emission has finished and no particle is alive. reset3 builds the pool on its first call and
 * reuses it on later calls. elapsed counts draw calls and is paid down by frameInterval for each
 * emission.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import android.os.SystemClock;

public class ParticleEmitter5 extends ParticleEmitter4 implements ParticleProperties {

    private int emittedCount = 0;
    private float particleSize = 100;
    private float frameInterval;
    private float elapsed = 0;
    private boolean finished = false;
    private long endTime = 0;
    private boolean done = false;

    public ParticleEmitter5(int capacity,float particleSize,int fps,int duration) {
        super(capacity, true);
        setTextureIndex(fps);
        allocate(duration);
        this.particleSize = particleSize;
        reset3();
    }

    public static ParticleEmitter5 create(int fps, int duration,float particleSize) {
        // The pool holds one particle per emission over the whole duration, rounded up; for
        // example fps 24 and duration 1500 give ceil(36000/1000) = 36.
        int capacity = (int) Math.ceil(fps*duration/1000.0f);
        return new ParticleEmitter5(capacity,particleSize,fps,duration);
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        long currentTime = SystemClock.uptimeMillis();
        if(endTime != 0 && currentTime > endTime){
            finished=true;
        }
        elapsed+=1;
        float elapsedFrames = elapsed;

        if(finished&&done){
            return;
        }
        int inLifeCount = 0;
        for (Particle2 particle : particles3) {
            if(particle.isAlive() && particle.isAlive()){
                inLifeCount++;
            }
        }

        if(!finished){
            if(elapsedFrames > frameInterval){
                // elapsed grows by one per draw call, and each emission subtracts frameInterval
                // from it. With fps 30 the interval is about 2.08, so an elapsed of 3 gives
                // floor(1.44) = 1 revived particle and elapsed drops to about 0.92. Only dead
                // particles can be revived, so while none are free elapsed keeps growing.
                float needUpdateCount = (float) Math.floor(elapsedFrames/frameInterval);
                float updatesAdded = 0;
                for (int i = 0,l = particles3.size(); i < l && updatesAdded < needUpdateCount; i++) {
                    Particle2 particle = particles3.get(i);
                    if(!particle.isAlive()){
                        updatesAdded++;
                        particle.setAlive(true);
                        particle.setColor(textureIds[emittedCount % textureIds.length]);
                        emittedCount++;
                        elapsed -= frameInterval;
                        particle.reset();
                    }
                }
            }
        }

        // Redraws continue while emitting, or while any particle counted before this frame's
        // emissions is alive. The done flag makes the completion branch run only once.
        if(!finished || inLifeCount !=0){
            invalidate();
        }else if(!done){
            done = true;
            onComplete();
        }
    }

    private void onComplete(){

    }

    @Override
    public void setTextureIndex(int fps) {
        // interval between emissions, in frames of about 16 ms
        frameInterval = 1000.f/fps/16.f;
    }

    public void reset3() {
        done = false;

        // textureIds must not be empty, because every index is taken modulo its length.
        int texLen = textureIds.length;
        if(particles3.size() == 0) {
            for (int i = 0, l = getCount(); i < l; i++) {
                Particle2 particle = new Particle2(this,getParticle(i), particleSize);
                particle.setAlive(false);
                particle.setColor(textureIds[i%texLen]);
                particles3.add(particle);
            }
        }else{
            for (int i = 0,l = particles3.size(); i < l; i++) {
                Particle2 particle = particles3.get(i);
                particle.setAlive(true);
                particle.reset();
                particle.setColor(textureIds[i%texLen]);
            }
        }
    }

}
