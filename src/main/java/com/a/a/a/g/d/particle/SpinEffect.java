/*
 * Animates one sprite particle frame by frame. On its first update it is placed at the origin with
 * its start angle, scale, alpha and initial velocity. Each later update adds acceleration to
 * velocity, adds velocity to position, and adds a fixed step to each rotation axis. Its life ends
 * after totalFrames frames with an alpha fade in and out, when it comes close to (0,0) if
 * finishWhenNearZero is set, or when it leaves a screen-sized box centred on (0,0) while
 * killOffscreen is on. Setters only store values, and most of them take effect through reset().
 */
package com.a.a.a.g.d.particle;

import com.elbelix.script.app.scene.visuals.RandomRange;
import com.elbelix.script.effects.ScreenUtil;
import com.cmcm.gl.engine.c3dengine.particle.Sprite;
import com.cmcm.gl.engine.c3dengine.particle.base.ParticleBase;
import com.cmcm.gl.engine.scene.RgbaColor;

public class SpinEffect extends ParticleBase {
    private float accelX;
    private float accelY;
    private float accelZ;
    private float angleSpeedX;
    private float angleSpeedY;
    private float angleSpeedZ;
    private float scale;
    private float endScale;
    private Sprite sprite;
    private float startAngle;
    private int height;
    private int width;
    /**
     * False until the first update has run reset(). reset() clears it, so a reset made from
     * outside is repeated on the next update.
     */
    private boolean initialized;
    private int fadeOutFrames;
    private int fadeInFrames;
    private boolean finished;
    /**
     * Frames moved since the last reset. It drives the fade schedule and the 60-frame jitter
     * cadence, and it is zeroed when the particle ends or stops.
     */
    private int frameCount;
    private float initialVelocityX;
    private float initialVelocityY;

    private float jitterMax = 0.0f;
    private float jitterMin = 0.0f;
    private float originX = 0.0f;
    private float originY = 0.0f;

    private float originZ = 0.0f;

    private float spareOffset = 0.0f;
    private float spareX = 0.0f;
    private float spareY = 0.0f;
    private float velocityX;
    private float velocityY;
    private boolean stopped;
    private RgbaColor startColor;
    private RgbaColor endColor;
    private int spareIndex;
    private float initialVelocityZ;
    private boolean killOffscreen;
    private float velocityZ;
    private boolean disabled;
    private boolean finishWhenNearZero;
    private int totalFrames;

    /**
     * Velocities copy the initial values while those are still zero, and reset() replaces the
     * sprite made here on the first update. With these defaults there is no lifetime, so unless
     * totalFrames or finishWhenNearZero is set, the particle finishes on its second update.
     */
    public SpinEffect() {
        this.width = 30;
        this.height = 30;
        this.totalFrames = 0;
        this.fadeInFrames = 0;
        this.fadeOutFrames = 0;
        this.startAngle = 0.0f;
        this.spareOffset = 0.0f;
        this.initialVelocityX = 0.0f;
        this.initialVelocityY = 0.0f;
        this.initialVelocityZ = 0.0f;
        this.startColor = new RgbaColor(255, 255, 255, 0);
        this.spareIndex = 0;
        this.endColor = new RgbaColor(255, 255, 255, 0);
        this.scale = 1.0f;
        this.endScale = 1.0f;
        this.jitterMin = 0.0f;
        this.jitterMax = 0.0f;
        this.spareX = 0.0f;
        this.spareY = 0.0f;
        this.accelX = 0.0f;
        this.accelY = 0.0f;
        this.accelZ = 0.0f;
        this.velocityX = this.initialVelocityX;
        this.velocityY = this.initialVelocityY;
        this.velocityZ = this.initialVelocityZ;
        this.frameCount = 0;
        this.sprite = createSprite();
        this.finished = false;
        this.stopped = false;
        this.initialized = false;
        this.disabled = false;
        this.killOffscreen = true;
        this.finishWhenNearZero = false;
    }

    // Moves the alpha by one frame's share of 255, up while fading in, down while fading out.
    private void applyFade(int step, int frames, boolean fadingIn) {
        // With 10 frames the step is 25.5, so ten fade-in frames raise alpha by 255. update only
        // calls this when frames is above zero, because otherwise the matching frame window is
        // empty.
        float factor = 255f / frames;
        float factor2 = 1f / frames;
        if (!fadingIn) {
            factor = -factor;
            factor2 = -factor2;
        }
        this.sprite.setAlpha(this.sprite.getAlpha() + factor);
    }

    /**
     * The bounds are a box the size of the screen centred on (0,0). For example, a width of 1080
     * gives a half-width of 540, so x = 541 or x = -541 is off screen and x = 540 is not.
     */
    private boolean isOffScreen(float posX, float posY) {
        int halfX = ScreenUtil.getScreenWidth() / 2;
        int halfY = ScreenUtil.getScreenHeight() / 2;
        if (posX < (float) (-halfX) || posX > (float) halfX ||
                posY < (float) (-halfY) || posY > (float) halfY) {
            return true;
        }
        return false;
    }

    /**
     * Z is not consulted. Each axis tolerance is the larger of 16 and this frame's speed on that
     * axis, so the window widens with speed: with velocityX -25, x = 20 counts as near because 20
     * < 25.
     */
    private boolean isNearZero(float posX, float posY, float posZ) {
        if (Math.abs(posX) < Math.max(16, Math.abs(this.velocityX)) && Math.abs(posY) < Math.max(16, Math.abs(this.velocityY))) {
            return true;
        }
        return false;
    }

    /**
     * Each call advances one frame. The first call after construction or reset only runs reset()
     * and marks the particle initialized, so movement starts on the next call.
     */
    @Override
    public void update() {
        if (!this.disabled && !this.finished) {
            if (!this.stopped) {
                if (!this.initialized) {
                    reset();
                    this.initialized = true;
                } else {
                    this.sprite = createSprite();
                    // With killOffscreen off, the box test is skipped and the particle keeps
                    // moving outside the screen. With it on, leaving the box ends the particle
                    // through the final else branch.
                    if (!this.killOffscreen || !isOffScreen(this.sprite.getPositionX(), this.sprite.getPositionY())) {
                        // Every 60 frames, maybe pick a new horizontal speed pointing back toward the origin.
                        if (this.jitterMin != 0.0f) {
                            // frameCount is 0 on the first movement frame, so a choice can happen
                            // then and again at frames 60, 120 and so on. The sign flip assumes
                            // positive bounds, which makes a particle at or right of originX move
                            // left.
                            if (this.frameCount % 60 == 0) {
                                if (RandomRange.chance(0.5f) == true) {
                                    this.velocityX = RandomRange.between(this.jitterMin, this.jitterMax);
                                    if (this.sprite.getPositionX() >= this.originX) {
                                        this.velocityX = -this.velocityX;
                                    }
                                }
                            }
                        }
                        // Acceleration is added before the position step, so the first move
                        // already includes one frame of it: an initial velocity of 2 with an
                        // acceleration of 0.5 moves 2.5.
                        this.velocityX += this.accelX;
                        this.velocityY += this.accelY;
                        this.velocityZ += this.accelZ;
                        if (this.angleSpeedX != 0.0f) {
                            float rotateX = this.sprite.getRotationX();
                            // Only one turn is removed, and only above 360, before the step is
                            // added: 358 with a speed of 5 becomes 363, then 8 on the next frame.
                            if (rotateX > 360.0f) {
                                rotateX -= 360.0f;
                            }
                            this.sprite.setRotationX(rotateX + this.angleSpeedX);
                        }
                        if (this.angleSpeedY != 0.0f) {
                            float rotateY = this.sprite.getRotationY();
                            if (rotateY > 360.0f) {
                                rotateY -= 360.0f;
                            }
                            this.sprite.setRotationY(rotateY + this.angleSpeedY);
                        }
                        if (this.angleSpeedZ != 0.0f) {
                            float rotateZ = this.sprite.getRotationZ();
                            if (rotateZ > 360.0f) {
                                rotateZ -= 360.0f;
                            }
                            this.sprite.setRotationZ(rotateZ + this.angleSpeedZ);
                        }

                        this.sprite.setPositionX(this.sprite.getPositionX() + this.velocityX);
                        this.sprite.setPositionY(this.sprite.getPositionY() + this.velocityY);
                        this.sprite.setPositionZ(this.sprite.getPositionZ() + this.velocityZ);
                        // In this mode totalFrames and the fades are ignored. The particle ends
                        // only when it is close to (0,0) or off screen, and its alpha is then
                        // dropped to 0.
                        if (this.finishWhenNearZero) {
                            if (isNearZero(this.sprite.getPositionX(), this.sprite.getPositionY(), this.sprite.getPositionZ())) {
                                this.finished = true;
                                this.sprite.setAlpha(0.0f);
                                this.frameCount = 0;
                            } else {
                                this.frameCount++;
                            }

                        } else {
                            // Frames between the two fades. For example, totalFrames 100, fadeIn
                            // 10 and fadeOut 20 give 70: frames 0 to 9 fade in, 10 to 79 keep
                            // alpha, 80 to 99 lower it by 12.75 each, and frame 100 ends the
                            // particle.
                            int frameLifeTime = this.totalFrames - (this.fadeInFrames + this.fadeOutFrames);
                            if (this.frameCount < this.fadeInFrames) {
                                applyFade(this.fadeInFrames - this.frameCount, this.fadeInFrames, true);
                            } else if (this.frameCount < this.fadeInFrames || this.frameCount >= this.fadeInFrames + frameLifeTime) {
                                if (this.frameCount < this.totalFrames) {
                                    applyFade(this.frameCount - frameLifeTime - this.fadeInFrames, this.fadeOutFrames, false);
                                } else {
                                    this.finished = true;
                                    this.sprite.setAlpha(0.0f);
                                }
                            }
                            // This is also counted on the ending frame, but later calls return
                            // early once finished is set.
                            this.frameCount++;
                        }
                    } else {
                        // Leaving the screen box ends the particle in either mode.
                        this.finished = true;
                        this.sprite.setAlpha(0.0f);
                        this.frameCount = 0;
                    }
                }

            }
        }
    }

    /**
     * The start X used by reset(), and also the dividing line for the jitter direction in
     * update().
     */
    public void setOriginX(float originX) {
        this.originX = originX;
    }

    /**
     * Used only when finishWhenNearZero is off. It includes the fade-in and fade-out frames.
     */
    public void setTotalFrames(int totalFrame) {
        this.totalFrames = totalFrame;
    }

    /**
     * reset() reads only its alpha, which becomes the sprite's starting alpha.
     */
    public void setStartColor(RgbaColor startColor) {
        this.startColor = startColor;
    }

    public void setKillOffscreen(boolean killOffscreen) {
        this.killOffscreen = killOffscreen;
    }

    public void setOriginZ(float originZ) {
        this.originZ = originZ;
    }

    public void setOriginY(float originY) {
        this.originY = originY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setEndColor(RgbaColor endColor) {
        this.endColor = endColor;
    }

    /**
     * When true, the near-(0,0) test replaces the frame budget and the fades.
     */
    public void setFinishWhenNearZero(boolean finishWhenNearZero) {
        this.finishWhenNearZero = finishWhenNearZero;
    }

    /**
     * Like the other initial velocities and the origin, this applies at the next reset(), not to a
     * particle that is already moving.
     */
    public void setInitialVelocityY(float initialVelocityY) {
        this.initialVelocityY = initialVelocityY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAngleSpeedZ(float angleSpeedZ) {
        this.angleSpeedZ = angleSpeedZ;
    }

    /**
     * Rebuilds the sprite's start state from the stored settings: size, start angle on Z with X
     * and Y zeroed, origin position, start alpha and uniform scale, and it restores velocities to
     * their initial values. All flags are cleared, so a stopped or finished particle runs again.
     */
    public void reset() {
        this.sprite = createSprite();
        this.sprite.setWidth(this.width);
        this.sprite.setHeight(this.height);
        this.sprite.setRotationX(0);
        this.sprite.setRotationY(0);
        this.sprite.setRotationZ(0);
        this.sprite.setRotationZ(this.startAngle);
        this.velocityX = this.initialVelocityX;
        this.velocityY = this.initialVelocityY;
        this.velocityZ = this.initialVelocityZ;
        this.sprite.setPositionX(this.originX);
        this.sprite.setPositionY(this.originY);
        this.sprite.setPositionZ(this.originZ);
        this.sprite.setAlpha((float) this.startColor.alpha);
        this.sprite.setScaleX(this.scale);
        this.sprite.setScaleY(this.scale);
        this.sprite.setScaleZ(this.scale);
        this.frameCount = 0;
        this.finished = false;
        this.stopped = false;
        this.initialized = false;
    }

    /**
     * A nonzero value turns on the jitter step in update(), and jitterMax is the other bound.
     */
    public void setJitterMin(float jitterMin) {
        this.jitterMin = jitterMin;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInitialVelocityX(float initialVelocityX) {
        this.initialVelocityX = initialVelocityX;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Hides the particle and freezes update() until reset(). finished stays false, so isFinished()
     * does not report a stopped particle.
     */
    public void stop() {
        this.sprite.setAlpha(0.0f);
        this.frameCount = 0;
        this.stopped = true;
        this.finished = false;
    }

    public void setAccelX(float accelX) {
        this.accelX = accelX;
    }

    /**
     * Counted inside totalFrames. Zero skips the fade in, and alpha then stays at the start alpha
     * until the fade out.
     */
    public void setFadeInFrames(int fadeInFrames) {
        this.fadeInFrames = fadeInFrames;
    }

    public void setAccelZ(float accelZ) {
        this.accelZ = accelZ;
    }

    public void setInitialVelocityZ(float initialVelocityZ) {
        this.initialVelocityZ = initialVelocityZ;
    }

    public void setAccelY(float accelY) {
        this.accelY = accelY;
    }

    public void setFadeOutFrames(int fadeOutFrames) {
        this.fadeOutFrames = fadeOutFrames;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Applied to the Z rotation only, at reset().
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Added to the X rotation each frame. Zero leaves that axis untouched.
     */
    public void setAngleSpeedX(float angleSpeedX) {
        this.angleSpeedX = angleSpeedX;
    }

    public void setJitterMax(float jitterMax) {
        this.jitterMax = jitterMax;
    }

    public void setAngleSpeedY(float angleSpeedY) {
        this.angleSpeedY = angleSpeedY;
    }

    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }
}
