/*
 * Keeps a pool of particleCount particles inside a fixed 1080 by 1920 area. Each frame it moves
 * the active particles and reactivates idle ones at one edge, at a rate set through
 * setTextureIndex. reset rebuilds the pool with the first activeCount particles already placed and
 * the rest idle. After maxFrames frames, onDrawStart returns right after counting, so nothing
 * moves or spawns any more.
 */
package com.a.a.a.g.d.particle;

import com.cmcm.gl.engine.c3dengine.particle.Particle;
import com.cmcm.gl.engine.c3dengine.particle.ParticleEmitter2;
import com.cmcm.gl.engine.c3dengine.particle.ParticleProperties;
import com.elbelix.script.app.scene.visuals.RandomRange;

public class ParticleField extends ParticleEmitter2 implements ParticleProperties {
    private float spawnInterval;
    private int elapsedFrames = 0;
    private int maxFrames = 6000;
    private float spawnAccumulator = 0.0f;
    private boolean stopping = false;
    private int particleCount;
    private float particleWidth;
    private float particleHeight;
    private int areaHeight;
    private int areaWidth;
    private int activeCount;

    public ParticleField(int count, int active, float width, float height, int rate, float alpha) {
        super(count, true);
        this.particleCount = count;
        this.particleWidth = width;
        this.particleHeight = height;
        this.areaHeight = 1920;
        this.areaWidth = 1080;
        this.activeCount = active;
        alpha(alpha);
        setTextureIndex(rate);
        reset();
    }

    private void finish() {
    }

    @Override // com.cmcm.gl.engine.c3dengine.particle.ParticleEmitter2
    public void onDrawStart() {
        super.onDrawStart();
        this.elapsedFrames++;
        if (this.maxFrames < this.elapsedFrames) {
            this.stopping = true;
            return;
        }
        boolean dirty = false;
        for (int i = 0; i < this.particles2.size(); i++) {
            Particle particle = this.particles2.get(i);
            if (particle.isActive()) {
                particle.move();
                dirty = true;
            }
        }
        this.spawnAccumulator += 1.0f;
        float spawnassign = this.spawnAccumulator;
        // The accumulator grows by 1 per frame. For example, rate 20 gives an interval of 3.125,
        // so on frame 4 the accumulator of 4 exceeds it: floor(4/3.125) = 1 idle particle is
        // activated and 3.125 is subtracted, carrying 0.875 forward.
        if (!this.stopping && spawnassign > this.spawnInterval) {
            int count = 0;
            float spawn = (float) Math.floor(spawnassign / this.spawnInterval);
            int i2 = 0;
            // Only idle particles are counted, and only their activation lowers the accumulator.
            // When none are idle, the accumulator keeps growing and later free slots are filled in
            // a larger batch.
            while (i2 < this.particleCount && count < spawn) {
                Particle particle2 = this.particles2.get(i2);
                if (!particle2.isActive()) {
                    count++;
                    particle2.setActive(true);
                    this.spawnAccumulator -= this.spawnInterval;
                    placeParticle(particle2);
                    particle2.setFrame(-1);
                    dirty = true;
                }
                i2++;
            }
        }
        if (this.stopping && !dirty) {
            finish();
            return;
        }
        invalidate();
    }

    public void reset() {
        this.elapsedFrames = 0;
        this.spawnAccumulator = 0.0f;
        // Clearing and re-adding gives every slot a new Particle with its own index, discarding
        // all earlier movement state.
        this.particles2.clear();
        for (int i = 0; i < this.particleCount; i++) {
            addParticle(i);
        }
    }

    public void addParticle(int i) {
        Particle particle = new Particle(this, i, this.particleWidth, this.particleHeight);
        if (i < this.activeCount) {
            placeParticle(particle);
        } else {
            particle.setActive(false);
        }
        this.particles2.add(particle);
    }

    public void placeParticle(Particle particle) {
        int x = (int) RandomRange.between(-this.areaWidth / 2, this.areaWidth / 2);
        // x is random across the full area width, while y is half the area height plus half a
        // particle, for example 960 + 10 for a particle 20 high, just past the area's edge.
        int y = (int) ((this.areaHeight / 2) + (this.particleHeight / 2.0f));
        // Subtracting the emitter's own position keeps the placement fixed within the area
        // wherever the emitter sits.
        particle.placeAt(x - position().x, y - position().y, 0.0f);
        particle.setActive(true);
        particle.setFrame(-1);
    }

    @Override // com.cmcm.gl.engine.c3dengine.particle.ParticleProperties
    public void setTextureIndex(int rate) {
        // rate per second, converted to frames of about 16 ms
        this.spawnInterval = (1000.0f / rate) / 16.0f;
    }
}
