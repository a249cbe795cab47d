/*
 * Pre-creates one inactive Particle per sprite of the underlying system and activates them in
 * bursts through emit or emitCount. Each frame, onDrawStart advances every active particle. Once
 * none is still alive it sets finished, which makes draw skip the system until the next emit
 * clears that flag. Bursts reuse inactive particles in list order, so a burst larger than the
 * number of free slots uses only what is free.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import android.os.SystemClock;

/**
 * Particle emitter that releases bursts of particles; drawing stops once
 * every particle has faded out.
 */
public class TimedParticleEmitter extends ParticleEmitter2 {

    private int emittedCount = 0;
    private float particleSize = 100;
    private boolean finished = false;
    private final int capacity;

    public TimedParticleEmitter(int bottleneckCount, float size) {
        // Reserves bottleneckCount * 180 sprites but lets each burst use only bottleneckCount of
        // them, with a lifetime base of 3000. For example, 10 gives 1800 sprites and bursts of 10.
        this(bottleneckCount * 60 * 3, size, bottleneckCount, 3000);
    }

    public TimedParticleEmitter(int bottleneckCount, float size, int capacity,
                                int max) {
        super(bottleneckCount, true);
        // Bursts are capped at 2000 particles.
        this.capacity = capacity > 2000 ? 2000 : capacity;
        setMaxCount(max);
        particleSize = size;
        initParticles();
    }

    private void initParticles() {
        finished = false;
        int cl = colors.length;
        // The list is built only once, so each sprite index gets exactly one Particle.
        if (particles2.size() == 0) {
            for (int i = 0; i < getCount(); i++) {
                Particle particle = new Particle(this, i, particleSize);
                particle.setActive(false);
                // Colours cycle by index: with three colours, particle 4 gets colors[1].
                particle.setFrame(colors[i % cl]);
                particles2.add(particle);
            }
        }
    }

    private void onFinished() {
    }

    @Override
    public void draw() {
        if (!finished) {
            super.draw();
        }
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        if (!finished) {
            boolean active = false;
            long time = SystemClock.uptimeMillis();
            for (Particle p : particles2) {
                if (p.isActive()) {
                    if (p.update(time)) {
                        active = true;
                    }
                }
            }
            // Frames keep being requested while any particle is still alive.
            if (active) {
                invalidate();
            } else {
                finished = true;
                onFinished();
            }
        }
    }

    public void emit(float startX, float startY, float startZ) {
        emitCount(startX, startY, startZ, capacity);
    }

    public void emitCount(float startX, float startY, float startZ, int emitCount) {
        int count = particles2.size();
        int added = 0;
        for (int i = 0; i < count; i++) {
            if (added < emitCount) {
                Particle p = particles2.get(i);
                if (!p.isActive()) {
                    added++;
                    p.setActive(true);
                    // emittedCount carries the colour cycle across bursts instead of restarting it
                    // for each burst.
                    p.setFrame(colors[emittedCount % colors.length]);
                    emittedCount++;
                    p.setPosition(startX, startY, startZ);
                }
            } else {
                break;
            }
        }
        // Clearing finished restarts the per-frame updates and drawing, even if the system had
        // already stopped.
        finished = false;
        invalidate();
    }
}
