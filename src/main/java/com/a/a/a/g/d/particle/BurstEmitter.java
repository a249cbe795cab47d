/*
 * Runs a rotating burst of particles for a fixed number of frames. The constructor builds a
 * particle system of particleCount sprites and calls reset, which fires an initial burst of
 * burstCount particles. Each frame, onDrawStart spins the container, hides sprites whose
 * BurstParticle is no longer alive, and launches new ones at a steady rate into free slots. Once
 * durationFrames have passed, the container is hidden and spawning stops until reset runs again.
 */
package com.a.a.a.g.d.particle;

import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.elbelix.script.app.scene.visuals.RandomRange;

public class BurstEmitter extends DisplayContainer {
    float sizeX = 16.0f;
    float sizeY = 16.0f;
    private float spawnInterval = 0.0f;
    private boolean finished = false;
    private int frameCounter = 0;
    private int elapsedFrames = 0;
    private int durationFrames = 600;
    private int particleCount = 0;
    private float particleSpeed = 20.0f;
    private int burstCount = 200;
    private ParticleSystem particleGroup;

    public BurstEmitter(int particleCount, float particleSize, int duration, float speed, float x, float y, int efficiency, int burst) {
        this.particleCount = particleCount;
        this.sizeX = particleSize;
        this.burstCount = burst;
        this.particleSpeed = speed;
        this.durationFrames = duration;
        // efficiency is a per-second rate, converted to frames of about 16 ms
        this.spawnInterval = (1000.0f / efficiency) / 16.0f;
        this.frameCounter = 0;
        position().x += x;
        position().y += y;
        this.particleGroup = new ParticleSystem(this.particleCount, true);
        // The texture is copied to the particle system only when the system has none and this
        // container has one; reset repeats the same check.
        if (this.particleGroup.texture() == null && texture() != null) {
            this.particleGroup.texture(texture());
        }
        addChild(this.particleGroup);
        reset();
    }

    @Override // com.cmcm.gl.engine.c3dengine.display.DisplayContainer
    public void onDrawStart() {
        super.onDrawStart();
        // The spin accumulates by 3.3 every frame and is only cleared back to 0 in reset.
        rotation().z -= 3.3f;
        this.elapsedFrames++;
        if (this.elapsedFrames > this.durationFrames) {
            this.finished = true;
            visible((Boolean) false);
        }
        if (!this.finished) {
            for (int i = 0; i < this.particleGroup.getCount(); i++) {
                if (this.particleGroup.getParticle(i).getController() != null) {
                    BurstParticle lp = (BurstParticle) this.particleGroup.getParticle(i).getController();
                    if (lp != null && !lp.isAlive()) {
                        this.particleGroup.getParticle(i).setVisible(false);
                    }
                }
            }
            this.frameCounter++;
            // Frames are counted until they exceed spawnInterval. For example, with 2.08 the
            // counter reaches 3, floor(3/2.08) = 1 particle is launched, and the counter restarts
            // at 0, dropping the remainder.
            if (this.frameCounter > this.spawnInterval) {
                int count = (int) Math.floor(this.frameCounter / this.spawnInterval);
                spawn(this.elapsedFrames, count);
                this.frameCounter = 0;
            }
        }
    }

    public void reset() {
        this.frameCounter = 0;
        this.elapsedFrames = 0;
        rotation().z = 0.0f;
        this.finished = false;
        visible((Boolean) true);
        if (this.particleGroup.texture() == null && texture() != null) {
            this.particleGroup.texture(texture());
        }
        for (int i = 0; i < this.particleGroup.getCount(); i++) {
            if (this.particleGroup.getParticle(i).getController() != null) {
            }
        }
        // The opening burst is launched at frame 0, so those particles start their life together.
        spawn(0, this.burstCount);
    }

    public void spawn(int frame, int count) {
        int spawned = 0;
        for (int i = 0; i < this.particleCount; i++) {
            Sprite sprite = this.particleGroup.getParticle(i);
            BurstParticle cntrl = (BurstParticle) sprite.getController();
            // A slot is reused when it has no controller yet or its particle has died. Scanning
            // stops once count particles are launched, so fewer are launched when free slots run
            // out.
            if (cntrl == null || !cntrl.isAlive()) {
                BurstParticle pcl = new BurstParticle(this.particleSpeed);
                // Width and height share one random factor, so each particle is square, sized
                // between 0.5 and 6 times sizeX.
                float sizeRand = RandomRange.between(0.5f, 6.0f);
                sprite.setHeight(this.sizeX * sizeRand);
                sprite.setWidth(sizeRand * this.sizeX);
                sprite.setController(pcl);
                pcl.launch(frame, this.durationFrames);
                spawned++;
                if (spawned >= count) {
                    return;
                }
            }
        }
    }
}
