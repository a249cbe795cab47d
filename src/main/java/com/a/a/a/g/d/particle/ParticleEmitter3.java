/*
 * Runs a pooled particle effect inside a display container: a ParticleSystem of particleCount
 * sprites is created on start, and each sprite is driven by its own SpinEffect controller built
 * from the emitter's randomised ranges. start() copies a named preset into the fields, then builds
 * the mesh and hides every sprite. Each onDrawStart pass returns finished or idle sprites to
 * freeParticles and, for continuous effects, makes one spawn attempt per spawnInterval frames.
 * Pulsed and velocity-bound effects instead spawn through update() or burst(). activeCount counts
 * sprites holding a live controller, and most setters only change fields that later spawns read.
 */
package com.a.a.a.g.d.particle;

import com.elbelix.script.app.scene.visuals.RandomRange;
import com.cmcm.gl.engine.c3dengine.display.DisplayContainer;
import com.cmcm.gl.engine.c3dengine.particle.ParticleSystem;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.cmcm.gl.engine.scene.RgbaColor;
import com.cmcm.gl.engine.scene.Texture;
import com.elbelix.script.effects.ScreenUtil;

import java.util.ArrayList;

/**
 * The presets express emission ranges in units centred on zero; halo, for example, spans
 * -screenWidth/2 to screenWidth/2 on x and the matching half-heights on y.
 */
public class ParticleEmitter3 extends DisplayContainer {

    /**
     * Read once when the class loads, so every preset applied later uses these sizes.
     */
    private static int screenWidth = ScreenUtil.getScreenWidth();
    private static int screenHeight = ScreenUtil.getScreenHeight();
    /**
     * Frames since the last spawn attempt; compared with spawnInterval by onDrawStart and update,
     * and reset to 0 by start().
     */
    private int frameCounter;
    private float jitterXMin;
    private float jitterXMax;
    private float jitterYMin;
    private float jitterYMax;
    private boolean running;
    private String effectName;
    private int particleCount;
    private int spawnInterval;
    /**
     * Passed to RandomRange.randomChance on each spawn attempt in onDrawStart.
     */
    private float spawnChance;
    private int lifetime;
    private float lifetimeSpread;
    private float speedXMin;
    private float speedXMax;
    private float speedMin;
    private float speedMax;
    private float speedZMin;
    private float speedZMax;
    private int fadeIn;
    private int fadeOut;
    private float sizeBase;
    private float sizeBaseY;
    private float startScale;
    private float startScaleSpread;
    private float endScale;
    private float endScaleSpread;
    private float dragFactor;
    private float gravity;
    private float windForce;
    private float xMin;
    private float yMin;
    private float zMin;
    private float xMax;
    private float yMax;
    private float zMax;
    private float angleMin;
    private float angleMax;
    /**
     * Holds whatever object setStartColor gave it; presets and createParticle write its alpha
     * directly, so a caller's own RgbaColor is changed too.
     */
    private RgbaColor startColor;
    private RgbaColor endColor;
    private float sizeSpread;
    private float sizeSpreadY;
    private boolean uniformScale;
    private boolean alternateDirection;
    /**
     * Incremented for each spawn; decremented when reuseParticle stops a finished controller and
     * for each controller releaseAll stops.
     */
    private int activeCount;
    private ParticleSystem particleMesh;
    private float emitXMin;
    private float emitXMax;
    private float emitYMin;
    private float emitYMax;
    private float emitZMin;
    private float emitZMax;
    private int colorAlphaMin;
    private int colorAlphaMax;
    /**
     * Particles spawned by one update() call once frameCounter reaches spawnInterval; at 0, update
     * spawns nothing.
     */
    private int burstCount;
    /**
     * Sprites ready for a new controller; spawnParticle takes the one at index 0.
     */
    private ArrayList<Sprite> freeParticles;
    private boolean killOffscreen;
    private boolean doubleSided;
    /**
     * Either this flag or velocityBound stops onDrawStart from spawning, leaving update() and
     * burst() as the only spawn paths.
     */
    private boolean pulsed;
    /**
     * Also makes createParticle aim each particle's acceleration at the origin, and is passed on
     * to the controller as its finish-near-zero flag.
     */
    private boolean velocityBound;
    /**
     * Spreads used to vary drag, gravity and wind for each new particle.
     */
    private float dragDelta;
    private float gravityDelta;
    private float windDelta;

    /**
     * A particleCount of 0 lets the preset chosen in start() pick its default count; every preset
     * keeps any nonzero count. sizeBase and sizeBaseY are assigned twice, and the later value of
     * 40 is the one that stays.
     */
    public ParticleEmitter3(String effectName, int particleCount) {
        this.effectName = effectName;
        this.particleCount = particleCount;
        this.spawnInterval = 0;
        this.spawnChance = 1.0f;
        this.lifetime = 0;
        this.lifetimeSpread = 0.0f;
        this.speedXMin = 0.0f;
        this.speedXMax = 0.0f;
        this.speedMin = 0.0f;
        this.speedMax = 0.0f;
        this.speedZMin = 0.0f;
        this.speedZMax = 0.0f;
        this.fadeIn = 0;
        this.fadeOut = 0;
        this.sizeBase = 0.0f;
        this.sizeBaseY = 0.0f;
        this.startScale = 1.0f;
        this.startScaleSpread = 0.0f;
        this.endScale = 1.0f;
        this.endScaleSpread = 0.0f;
        this.dragFactor = 0.0f;
        this.gravity = 0.0f;
        this.windForce = 0.0f;
        this.xMin = 0.0f;
        this.yMin = 0.0f;
        this.zMin = 0.0f;
        this.xMax = 0.0f;
        this.yMax = 0.0f;
        this.zMax = 0.0f;
        this.angleMin = 0.0f;
        this.angleMax = 0.0f;
        // Both colours start as white with alpha 0 until a preset or setter changes them.
        this.startColor = new RgbaColor(255, 255, 255, 0);
        this.endColor = new RgbaColor(255, 255, 255, 0);
        this.sizeBase = 40.0f;
        this.sizeSpread = 0.0f;
        this.sizeBaseY = 40.0f;
        this.sizeSpreadY = 0.0f;
        this.uniformScale = false;
        this.alternateDirection = false;
        this.activeCount = 0;
        this.particleMesh = null;
        this.emitXMin = 0.0f;
        this.emitXMax = 0.0f;
        this.emitYMin = 0.0f;
        this.emitYMax = 0.0f;
        this.emitZMin = 0.0f;
        this.emitZMax = 0.0f;
        this.colorAlphaMin = 0;
        this.colorAlphaMax = 0;
        this.burstCount = 0;
        this.freeParticles = new ArrayList<>();
        this.killOffscreen = true;
        this.doubleSided = false;
        this.pulsed = false;
        this.velocityBound = false;
        this.dragDelta = 0.0f;
        this.gravityDelta = 0.0f;
        this.windDelta = 0.0f;
    }

    // A particle can be reused when it has no controller, is stopped, or has just finished.
    private boolean reuseParticle(Sprite particle) {
        // The cast requires every controller on these sprites to be a SpinEffect; any other
        // controller type throws ClassCastException here.
        SpinEffect controller = (SpinEffect) particle.getController();
        boolean reusable;
        if (controller == null) {
            reusable = true;
        } else if (controller.isStopped()) {
            reusable = true;
        } else if (controller.isFinished()) {
            controller.stop();
            this.activeCount--;
            reusable = true;
        } else {
            reusable = false;
        }
        return reusable;
    }

    private void initFadingLightBlue() {
        initFadingLightDefault();
    }

    /**
     * Matching is exact and case-sensitive, and effectName must be non-null. An unknown name
     * applies nothing, leaving the constructor defaults and any setter values.
     */
    private void applyEffectPreset() {
        if (this.effectName.equals("halo")) {
            initHalo();
        } else if (this.effectName.equals("fadinglight_default")) {
            initFadingLightDefault();
        } else if (this.effectName.equals("fadinglight_white")) {
            initFadingLightWhite();
        } else if (this.effectName.equals("fadinglight_blue")) {
            initFadingLightBlue();
        } else if (this.effectName.equals("star")) {
            initStar();
        } else if (this.effectName.equals("heart")) {
            initHeart();
        } else if (this.effectName.equals("dandelion")) {
            initDandelion();
        } else if (this.effectName.equals("emitter")) {
            initEmitter();
        } else if (this.effectName.equals("flowerdropping")) {
            initFlowerDropping();
        } else if (this.effectName.equals("dropping")) {
            initDropping();
        } else if (this.effectName.equals("booster")) {
            initBooster();
        }
    }

    /**
     * Sizes scale with the screen: at a width of 1080, sizeBase is (int)(1080 * 0.4) = 432.
     * spawnInterval is left unchanged (0 by default), so onDrawStart makes an attempt every frame,
     * each gated by the 0.05 spawn chance.
     */
    private void initHalo() {
        if (this.particleCount == 0) {
            this.particleCount = 12;
        }
        this.spawnChance = 0.05f;
        this.startColor.alpha = 0;
        this.endColor.alpha = 0;
        this.lifetime = 180;
        this.lifetimeSpread = 0.3f;
        this.speedMin = 0.0f;
        this.speedMax = 1.5f;
        this.emitXMin = -screenWidth / 2.0f;
        this.emitXMax = screenWidth / 2.0f;
        this.emitYMin = -screenHeight / 2.0f;
        this.emitYMax = screenHeight / 2.0f;
        this.fadeIn = 60;
        this.fadeOut = 60;
        this.jitterXMin = 1.0f;
        this.jitterXMax = 0.75f;
        this.sizeBase = (float) ((int) (((float) screenWidth) * 0.4f));
        this.sizeBaseY = this.sizeBase;
        this.sizeSpread = 0.5f;
        this.sizeSpreadY = 0.5f;
        this.uniformScale = true;
    }

    /**
     * Scans indexes 0 to particleCount-1, so sprites above a count lowered by setParticleCount are
     * never collected. Requires the mesh that start() builds.
     */
    private void collectFreeParticles() {
        for (int i = 0; i < this.particleCount; i++) {
            Sprite particleSprite = this.particleMesh.getParticle(i);
            if (!this.freeParticles.contains(particleSprite)) {
                // every second particle is flipped when alternating directions
                if (this.alternateDirection && i % 2 == 1) {
                    particleSprite.setRotationZ(180.0f);
                }
                if (reuseParticle(particleSprite)) {
                    this.freeParticles.add(particleSprite);
                }
            }
        }
    }

    /**
     * At a width of 1080, sizeBase is (int)(1080 * 0.2) = 216. Vertical speed is sampled between 1
     * and 4, and horizontal speed between -2 and 2.
     */
    private void initHeart() {
        if (this.particleCount == 0) {
            this.particleCount = 15;
        }
        this.angleMin = -15.0f;
        this.angleMax = 15.0f;
        this.startColor.alpha = 0;
        this.endColor.alpha = 0;
        this.lifetime = 240;
        this.lifetimeSpread = 0.3f;
        this.emitXMin = -screenWidth / 2.0f;
        this.emitXMax = screenWidth / 2.0f;
        this.emitYMin = -screenHeight / 2.0f;
        this.emitYMax = screenHeight / 2.0f;
        this.speedXMin = -2.0f;
        this.speedXMax = 2.0f;
        this.speedMin = 1.0f;
        this.speedMax = 4.0f;
        this.fadeIn = 30;
        this.fadeOut = 30;
        this.sizeBase = (float) ((int) (((float) screenWidth) * 0.2f));
        this.sizeBaseY = this.sizeBase;
        this.sizeSpread = 0.75f;
        this.sizeSpreadY = 0.75f;
        this.uniformScale = true;
    }

    /**
     * Particles start only in the left half (x from -screenWidth/2 to 0) and get a positive x
     * speed of 1 to 4. At a width of 1080, sizeBase is (int)(1080 * 0.15) = 162.
     */
    private void initDandelion() {
        if (this.particleCount == 0) {
            this.particleCount = 30;
        }
        this.angleMin = -30.0f;
        this.angleMax = 30.0f;
        this.startColor.alpha = 0;
        this.endColor.alpha = 0;
        this.lifetime = 180;
        this.lifetimeSpread = 0.3f;
        this.emitXMin = -screenWidth / 2.0f;
        this.emitXMax = 0.0f;
        this.emitYMin = -screenHeight / 2.0f;
        this.emitYMax = screenHeight / 2.0f;
        this.speedXMin = 1.0f;
        this.speedXMax = 4.0f;
        this.speedMin = -1.5f;
        this.speedMax = 1.5f;
        this.fadeIn = 30;
        this.fadeOut = 30;
        this.sizeBase = (float) ((int) (((float) screenWidth) * 0.15f));
        this.sizeBaseY = this.sizeBase;
        this.sizeSpread = 0.5f;
        this.sizeSpreadY = 0.5f;
        this.uniformScale = true;
    }

    /**
     * The mesh is built only once, sized by particleCount and using doubleSided as they stand at
     * that moment, so the preset must already have run. A later start() reuses the existing mesh.
     * Zeroing every sprite's alpha keeps sprites hidden until they are spawned.
     */
    private void initParticlePool() {
        if (this.particleMesh == null) {
            this.particleMesh = new ParticleSystem(this.particleCount);
            this.particleMesh.doubleSidedEnabled(this.doubleSided);
            addChild(this.particleMesh);
        }
        this.particleMesh.useVBO(Boolean.valueOf(false));
        this.frameCounter = 0;
        for (int i = 0; i < this.particleCount; i++) {
            this.particleMesh.getParticle(i).setAlpha(0.0f);
        }
    }

    /**
     * With pulsed set, onDrawStart never spawns. Each update() call raises frameCounter to at
     * least 1, which is at least spawnInterval 0, so every call spawns burstCount = 1 particle
     * that fades from alpha 255 to 0.
     */
    private void initEmitter() {
        if (this.particleCount == 0) {
            this.particleCount = 500;
        }
        this.spawnInterval = 0;
        this.spawnChance = 1.0f;
        this.startColor.alpha = 255;
        this.endColor.alpha = 0;
        this.lifetime = 30;
        this.burstCount = 1;
        this.pulsed = true;
    }

    /**
     * At 1080x1920, x spans (-(1080 / 2)) * 2 = -1080 to 1080, and y spans -960 * 1.5 = -1440 to
     * -960 * 1.2 = -1152. The integer division runs first, so a width of 1081 also gives -1080.
     * The unequal alpha bounds make createParticle pick a start alpha from 100 to 255 and set
     * fadeIn to 0. velocityBound blocks onDrawStart spawns, and burstCount stays 0 here.
     */
    private void initBooster() {
        if (this.particleCount == 0) {
            this.particleCount = 100;
        }
        this.spawnChance = 1.0f;
        this.spawnInterval = 0;
        this.lifetime = 1800;
        this.gravity = 0.5f;
        this.gravityDelta = 0.1f;
        this.emitXMin = (float) ((-(screenWidth / 2)) * 2);
        this.emitXMax = (float) ((screenWidth / 2) * 2);
        this.emitYMin = -screenHeight / 2 * 1.5f;
        this.emitYMax = -screenHeight / 2 * 1.2f;
        this.killOffscreen = false;
        this.velocityBound = true;
        this.uniformScale = true;
        this.sizeBase = 32.0f;
        this.sizeSpread = 0.5f;
        this.colorAlphaMin = 100;
        this.colorAlphaMax = 255;
    }

    /**
     * emitXMin equals emitXMax, so every particle starts at the same x: at a width of 1080, that
     * is -540 * 1.25 = -675. At a height of 1920, y spans -480 to 960. doubleSided must be set
     * before initParticlePool builds the mesh, and start() keeps that order. The positive
     * dragFactor and negative gravity give a positive x spin and a negated y spin in
     * createParticle.
     */
    private void initFlowerDropping() {
        if (this.particleCount == 0) {
            this.particleCount = 500;
        }
        this.doubleSided = true;
        this.spawnChance = 1.0f;
        this.spawnInterval = 0;
        this.startColor.alpha = 0;
        this.endColor.alpha = 0;
        this.fadeIn = 60;
        this.fadeOut = 60;
        this.lifetime = 300;
        this.lifetimeSpread = 0.25f;
        this.speedXMin = 1.0f;
        this.speedXMax = 2.0f;
        this.speedMin = 1.0f;
        this.speedMax = 2.0f;
        this.dragFactor = 0.0125f;
        this.gravity = -0.025f;
        this.sizeBase = 128.0f;
        this.uniformScale = true;
        this.emitZMin = -100.0f;
        this.emitZMax = 100.0f;
        this.emitYMin = -screenHeight / 2 * 0.5f;
        this.emitYMax = (float) (screenHeight / 2);
        this.emitXMin = -screenWidth / 2 * 1.25f;
        this.emitXMax = -screenWidth / 2 * 1.25f;
        this.xMin = 0.5f;
        this.xMax = 1.0f;
        this.yMin = 0.5f;
        this.yMax = 1.0f;
        this.killOffscreen = false;
    }

    /**
     * Reuses the default fading-light setup with a shorter 30-frame lifetime.
     */
    private void initFadingLightWhite() {
        initFadingLightDefault();
        if (this.particleCount == 0) {
            this.particleCount = 1;
        }
        this.lifetime = 30;
    }

    /**
     * Every particle starts on the line y = screenHeight/2 (960 at a height of 1920). x spans a
     * quarter wider than the screen on each side: -675 to 675 at a width of 1080.
     */
    private void initDropping() {
        if (this.particleCount == 0) {
            this.particleCount = 25;
        }
        this.spawnChance = 1.0f;
        this.spawnInterval = 0;
        this.fadeIn = 60;
        this.fadeOut = 60;
        this.lifetime = 600;
        this.lifetimeSpread = 0.25f;
        this.gravity = -0.0125f;
        this.emitYMin = (float) (screenHeight / 2);
        this.emitYMax = (float) (screenHeight / 2);
        this.emitXMin = -screenWidth / 2 * 1.25f;
        this.emitXMax = screenWidth / 2 * 1.25f;
        this.killOffscreen = true;
        this.jitterXMin = 0.5f;
        this.jitterXMax = 0.25f;
    }

    /**
     * Does nothing when no sprite is free, so burst() and update() can call it more times than
     * there are free sprites. The fresh controller is attached and reset before the sprite leaves
     * the free list.
     */
    private void spawnParticle() {
        if (this.freeParticles.size() != 0) {
            Sprite particle = this.freeParticles.get(0);
            SpinEffect controller = createParticle();
            particle.setController(controller);
            controller.reset();
            this.activeCount++;
            this.freeParticles.remove(0);
        }
    }

    /**
     * Samples every per-particle value from the emitter's fields: randomBetween takes a min and
     * max pair, and randomSpread takes a base and a spread.
     */
    private SpinEffect createParticle() {
        // The int casts truncate both sizes to whole units.
        int width = (int) RandomRange.randomSpread(this.sizeBase, this.sizeSpread);
        int height = this.uniformScale ? width : (int) RandomRange.randomSpread(this.sizeBaseY, this.sizeSpreadY);
        SpinEffect controller = new SpinEffect();
        controller.setTotalFrames((int) RandomRange.randomSpread(this.lifetime, this.lifetimeSpread));
        // Runs only when the two alpha bounds differ. The picked alpha is written into the shared
        // startColor and fadeIn is set to 0 on the emitter itself, so both stay changed for later
        // particles. With both bounds at the default 0, alpha comes from the preset.
        if (this.colorAlphaMin != this.colorAlphaMax) {
            this.startColor.alpha = (int) RandomRange.randomBetween(this.colorAlphaMin, this.colorAlphaMax);
            this.fadeIn = 0;
        }
        controller.setStartColor(this.startColor);
        controller.setEndColor(this.endColor);
        controller.setScale(RandomRange.randomSpread(this.startScale, this.startScaleSpread));
        controller.setEndScale(RandomRange.randomSpread(this.endScale, this.endScaleSpread));
        controller.setInitialVelocityX(RandomRange.randomBetween(this.speedXMin, this.speedXMax));
        controller.setInitialVelocityY(RandomRange.randomBetween(this.speedMin, this.speedMax));
        controller.setInitialVelocityZ(RandomRange.randomBetween(this.speedZMin, this.speedZMax));
        controller.setFadeInFrames(this.fadeIn);
        controller.setFadeOutFrames(this.fadeOut);
        float newX = RandomRange.randomBetween(this.emitXMin, this.emitXMax);
        float newY = RandomRange.randomBetween(this.emitYMin, this.emitYMax);
        float newZ = RandomRange.randomBetween(this.emitZMin, this.emitZMax);
        controller.setOriginX(newX);
        controller.setOriginY(newY);
        controller.setOriginZ(newZ);
        controller.setStartAngle(RandomRange.randomBetween(this.angleMin, this.angleMax));
        controller.setWidth(width);
        controller.setHeight(height);
        controller.setJitterMin(this.jitterXMin);
        controller.setJitterMax(this.jitterXMax);
        // Saves the configured gravity so the per-particle sample can be undone below, and each
        // particle then samples around the same base.
        float baseGravity = this.gravity;
        if (this.velocityBound) {
            // horizontal acceleration is derived so the particle heads towards the origin
            this.gravity = RandomRange.randomSpread(this.gravity, this.gravityDelta);
            // newY must be nonzero. Example at gravity 0.5 with newX = 540 and newY = -1200: |0.5
            // * 540 / -1200| = 0.225, negated to -0.225 because newX > 0. The acceleration
            // (-0.225, 0.5) then has the same ratio as the vector (-540, 1200) from the spawn
            // point to the origin.
            this.dragFactor = Math.abs(this.gravity * newX / newY);
            if (newX > 0.0f) {
                this.dragFactor = -this.dragFactor;
            }
        } else {
            this.dragFactor = RandomRange.randomSpread(this.dragFactor, this.dragDelta);
            this.gravity = RandomRange.randomSpread(this.gravity, this.gravityDelta);
            this.windForce = RandomRange.randomSpread(this.windForce, this.windDelta);
        }
        controller.setAccelX(this.dragFactor);
        controller.setAccelY(this.gravity);
        controller.setAccelZ(this.windForce);
        // The spin rates use xMin, yMin and zMin as bases and xMax, yMax and zMax as spreads. Each
        // rate then takes the sign of the matching acceleration, so spin follows the push on each
        // axis.
        float efvX2 = RandomRange.randomSpread(this.xMin, this.xMax);
        float efvY = RandomRange.randomSpread(this.yMin, this.yMax);
        float efvZ = RandomRange.randomSpread(this.zMin, this.zMax);
        if (this.dragFactor < 0.0f) {
            efvX2 = -efvX2;
        }
        if (this.gravity < 0.0f) {
            efvY = -efvY;
        }
        if (this.windForce < 0.0f) {
            efvZ = -efvZ;
        }
        // Restores the configured gravity after the sample has already gone to setAccelY and to
        // the spin-sign check.
        this.gravity = baseGravity;
        controller.setAngleSpeedX(efvX2);
        controller.setAngleSpeedY(efvY);
        controller.setAngleSpeedZ(efvZ);
        // killOffscreen and velocityBound are copied into each controller, so changing them later
        // affects only new spawns.
        controller.setKillOffscreen(this.killOffscreen);
        controller.setFinishWhenNearZero(this.velocityBound);
        return controller;
    }

    /**
     * Builds full-screen sprites (screen width by screen height) with one spawn attempt every 24
     * frames and a 156-frame lifetime base, fading in over 48 frames and out over 48. With the
     * default two sprites, attempts stop once both are active. alternateDirection turns the
     * odd-indexed sprite by 180 degrees.
     */
    private void initFadingLightDefault() {
        if (this.particleCount == 0) {
            this.particleCount = 2;
        }
        this.sizeBase = screenWidth;
        this.sizeBaseY = screenHeight;
        this.startColor.alpha = 0;
        this.endColor.alpha = 0;
        this.spawnInterval = 24;
        this.lifetime = 156;
        this.fadeIn = 48;
        this.fadeOut = 48;
        this.alternateDirection = true;
    }

    /**
     * Takes halo's ranges and spawn chance, then shrinks the size to (int)(1080 * 0.06) = 64 at a
     * width of 1080 and zeroes the y speed and the jitter.
     */
    private void initStar() {
        initHalo();
        if (this.particleCount == 0) {
            this.particleCount = 20;
        }
        this.sizeBase = (float) ((int) (((float) screenWidth) * 0.06f));
        this.sizeBaseY = this.sizeBase;
        this.jitterXMin = 0.0f;
        this.jitterXMax = 0.0f;
        this.speedMin = 0.0f;
        this.speedMax = 0.0f;
    }

    /**
     * Does nothing beyond super until start() sets running. For continuous effects with
     * spawnInterval 24, the counter resets on the frame it reaches 24 and is then incremented to
     * 1, giving one attempt every 24 frames; with 0, every frame makes an attempt. No attempt is
     * made once activeCount reaches particleCount.
     */
    @Override
    public void onDrawStart() {
        boolean spawn = false;
        super.onDrawStart();
        if (this.running) {
            collectFreeParticles();
            if (!this.pulsed && !this.velocityBound) {
                if (this.frameCounter >= this.spawnInterval) {
                    this.frameCounter = 0;
                    if (this.activeCount < this.particleCount) {
                        spawn = RandomRange.randomChance(this.spawnChance);
                    }
                }
                this.frameCounter++;
                if (spawn) {
                    spawnParticle();
                }
            }
        }
    }

    /**
     * Forwards only when the mesh exists; calls made before start() or ensureMesh() are dropped,
     * not stored.
     */
    @Override
    public void setRenderFaceType(int type) {
        if (this.particleMesh != null) {
            this.particleMesh.setRenderFaceType(type);
        }
    }

    /**
     * Forwards only when the mesh exists, and does not set the container's own texture.
     */
    @Override
    public void texture(Texture newTexture) {
        if (this.particleMesh != null) {
            this.particleMesh.texture(newTexture);
        }
    }

    /**
     * The order matters: running is set first, the preset then fills the fields (including
     * doubleSided and a default count), and only then is the mesh built from them. A second call
     * reapplies the preset over the current fields and rehides the sprites, but keeps the mesh.
     */
    public void start() {
        this.running = true;
        applyEffectPreset();
        initParticlePool();
    }

    /**
     * start() runs the preset and overwrites many fields, so setters meant to override a preset
     * value must be called after start(). This value is read only by onDrawStart, not by update()
     * or burst().
     */
    public void setSpawnChance(float chance) {
        this.spawnChance = chance;
    }

    /**
     * Only lowers a count that is already nonzero. Example: at 500, setParticleCount(100) gives
     * 100 and setParticleCount(600) leaves 500. A count of 0 cannot be replaced this way. A
     * lowered count does not shrink an existing mesh; the loops simply stop earlier.
     */
    public void setParticleCount(int count) {
        if (this.particleCount != 0 && count < this.particleCount) {
            this.particleCount = count;
        }
    }

    /**
     * Stores the given object itself, as setStartColor does.
     */
    public void setEndColor(RgbaColor endColor) {
        this.endColor = endColor;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    /**
     * Requires the mesh to exist. Adds every sprite below particleCount to freeParticles and stops
     * each attached controller, decrementing activeCount once for each. With removeFromScene, the
     * mesh is also removed from this container.
     */
    public void releaseAll(boolean removeFromScene) {
        for (int i = 0; i < this.particleCount; i++) {
            Sprite particle = this.particleMesh.getParticle(i);
            this.freeParticles.add(particle);
            if (particle.getController() != null) {
                ((SpinEffect) particle.getController()).stop();
                this.activeCount--;
            }
        }
        if (removeFromScene) {
            detach();
        }
    }

    public void setWindForce(float windForce) {
        this.windForce = windForce;
    }

    public void setXMin(float xMin) {
        this.xMin = xMin;
    }

    public void setSizeSpread(float sizeSpread) {
        this.sizeSpread = sizeSpread;
    }

    /**
     * Builds the mesh without start(): no preset is applied, and useVBO and sprite alpha are left
     * alone, so particleCount must already be set. Copies the container's texture onto the mesh
     * only when the mesh has none.
     */
    public void ensureMesh() {
        if (this.particleMesh == null) {
            this.particleMesh = new ParticleSystem(this.particleCount);
            this.particleMesh.doubleSidedEnabled(this.doubleSided);
            addChild(this.particleMesh);
        }
        if (this.particleMesh.texture() == null && texture() != null) {
            this.particleMesh.texture(texture());
        }
    }

    public void setLifetimeSpread(float lifetimeSpread) {
        this.lifetimeSpread = lifetimeSpread;
    }

    /**
     * At 0, onDrawStart makes an attempt every frame and every update() call spawns.
     */
    public void setSpawnInterval(int spawnInterval) {
        this.spawnInterval = spawnInterval;
    }

    public void setStartColor(RgbaColor startColor) {
        this.startColor = startColor;
    }

    /**
     * When true, height copies the sampled width, and sizeBaseY and sizeSpreadY are not read.
     */
    public void setUniformScale(boolean uniformScale) {
        this.uniformScale = uniformScale;
    }

    public void setSpeedXMin(float speedXMin) {
        this.speedXMin = speedXMin;
    }

    /**
     * Setting min and max to different values makes createParticle pick a random start alpha and
     * set fadeIn to 0.
     */
    public void setColorAlphaMin(int colorAlphaMin) {
        this.colorAlphaMin = colorAlphaMin;
    }

    public void setJitterXMax(float jitterXMax) {
        this.jitterXMax = jitterXMax;
    }

    public void setJitterYMax(float jitterYMax) {
        this.jitterYMax = jitterYMax;
    }

    public void setAngleMax(float angleMax) {
        this.angleMax = angleMax;
    }

    public void setJitterYMin(float jitterYMin) {
        this.jitterYMin = jitterYMin;
    }

    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }

    public void setEmitZMin(float emitZMin) {
        this.emitZMin = emitZMin;
    }

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public void setStartScaleSpread(float startScaleSpread) {
        this.startScaleSpread = startScaleSpread;
    }

    /**
     * Drives pulsed and velocity-bound effects, whose onDrawStart pass only recycles sprites. The
     * counter is incremented before the check: with spawnInterval 3 it goes 1, 2, 3, and every
     * third call spawns burstCount particles. For continuous effects, this shares frameCounter
     * with onDrawStart, which also advances and resets it.
     */
    public void update() {
        onDrawStart();
        this.frameCounter++;
        if (this.frameCounter >= this.spawnInterval) {
            for (int i = 0; i < this.burstCount; i++) {
                spawnParticle();
            }
            this.frameCounter = 0;
        }
    }

    public void setEmitXMin(float emitXMin) {
        this.emitXMin = emitXMin;
    }

    /**
     * Base frame count for each controller, varied by lifetimeSpread.
     */
    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public void setAlternateDirection(boolean alternateDirection) {
        this.alternateDirection = alternateDirection;
    }

    public void setEmitYMax(float emitYMax) {
        this.emitYMax = emitYMax;
    }

    public void setBurstCount(int burstCount) {
        this.burstCount = burstCount;
    }

    public void setSpeedZMin(float speedZMin) {
        this.speedZMin = speedZMin;
    }

    /**
     * Recycles finished sprites first, then tries particleCount spawns. Each spawn takes one free
     * sprite and the rest do nothing, so at most the number of free sprites appear. spawnChance,
     * spawnInterval and the activeCount cap are not checked.
     */
    public void burst() {
        onDrawStart();
        for (int i = 0; i < this.particleCount; i++) {
            spawnParticle();
        }
    }

    public void setEmitXMax(float emitXMax) {
        this.emitXMax = emitXMax;
    }

    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setKillOffscreen(boolean killOffscreen) {
        this.killOffscreen = killOffscreen;
    }

    public void setAngleMin(float angleMin) {
        this.angleMin = angleMin;
    }

    public void setSpeedXMax(float speedXMax) {
        this.speedXMax = speedXMax;
    }

    public void setColorAlphaMax(int colorAlphaMax) {
        this.colorAlphaMax = colorAlphaMax;
    }

    public void setSpeedZMax(float speedZMax) {
        this.speedZMax = speedZMax;
    }

    /**
     * Removes the mesh from this container but keeps the reference, so texture and face-type calls
     * still forward, and a later start() neither rebuilds nor re-adds the mesh.
     */
    public void detach() {
        removeChild(this.particleMesh);
    }

    public void setEmitYMin(float emitYMin) {
        this.emitYMin = emitYMin;
    }

    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    /**
     * Applied at once to an existing mesh; otherwise read when the mesh is built.
     */
    public void setDoubleSided(boolean doubleSided) {
        this.doubleSided = doubleSided;
        if (this.particleMesh != null) {
            this.particleMesh.doubleSidedEnabled(this.doubleSided);
        }
    }

    public void setXMax(float xMax) {
        this.xMax = xMax;
    }

    public void setJitterXMin(float jitterXMin) {
        this.jitterXMin = jitterXMin;
    }

    public void setSpeedMax(float speedMax) {
        this.speedMax = speedMax;
    }

    public void setSizeBaseY(float sizeBaseY) {
        this.sizeBaseY = sizeBaseY;
    }

    public void setYMin(float yMin) {
        this.yMin = yMin;
    }

    public void setSpeedMin(float speedMin) {
        this.speedMin = speedMin;
    }

    public void setZMin(float zMin) {
        this.zMin = zMin;
    }

    public void setYMax(float yMax) {
        this.yMax = yMax;
    }

    public void setEndScaleSpread(float endScaleSpread) {
        this.endScaleSpread = endScaleSpread;
    }

    /**
     * Base for the next particle's horizontal acceleration when velocityBound is off;
     * velocity-bound spawns overwrite it with their derived value.
     */
    public void setDragFactor(float dragFactor) {
        this.dragFactor = dragFactor;
    }

    /**
     * createParticle samples around this value for each particle, then restores it.
     */
    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public void setSizeSpreadY(float sizeSpreadY) {
        this.sizeSpreadY = sizeSpreadY;
    }

    public void setEmitZMax(float emitZMax) {
        this.emitZMax = emitZMax;
    }

    /**
     * Base for the width, and for the height too when uniformScale is set; each sample is
     * truncated to an int.
     */
    public void setSizeBase(float sizeBase) {
        this.sizeBase = sizeBase;
    }

    /**
     * Used as the spread, not an upper bound, of the z spin rate, with zMin as its base.
     */
    public void setZMax(float zMax) {
        this.zMax = zMax;
    }
}
