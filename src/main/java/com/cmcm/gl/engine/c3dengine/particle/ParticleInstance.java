/*
 * Runs one particle from spawn to death. start draws this particle's own low and range values from
 * each of the emitter's eight range curves and moves the spawn point by the offsets and the spawn
 * shape. It may also age the particle by the life offset, then calls advance once with no time
 * passed. Each later advance turns the age into a share of the life and reads every curve at that
 * share. Only the curve shapes stay shared with the emitter; the random ranges are fixed for the
 * particle.
 */
package com.cmcm.gl.engine.c3dengine.particle;

import android.graphics.Color;

import com.cmcm.gl.engine.c3dengine.particle.curve.RangeCurve;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

/**
 * One particle of a ParticleEmitter3, shown by a quad of the RegionSource. The emitter's curves hold libGDX's
 * emitter values, as EmitterParser reads them. Sizes are pixels scaled to the screen, speeds pixels per second,
 * angles degrees, life ms.
 */
class ParticleInstance {
    /**
     * Indexes into curves, low and diff; they must match the order of the array built in start.
     */
    private static final int X_SCALE = 0, Y_SCALE = 1, ROTATION = 2, VELOCITY = 3, ANGLE = 4, WIND = 5, GRAVITY = 6,
            TRANSPARENCY = 7;
    private final ParticleEmitter3 owner;
    private final RangeCurve[] curves = new RangeCurve[8];
    private final float[] low = new float[8];
    /**
     * The span added to low at full scaling: high minus low, or high itself for a signed curve.
     */
    private final float[] diff = new float[8];
    private Sprite sprite;
    private long startMs;
    private int life;
    /**
     * A random 0..999 kept for life, so a random-blend particle keeps one image: pick 742 with 3
     * images gives index 742 % 3 = 1.
     */
    private int pick;
    /**
     * The region last put on the sprite, so applyTo runs only when the image changes; start clears
     * it so a reused sprite gets its image again.
     */
    private TextureRegion shown;
    private float x, y;

    ParticleInstance(ParticleEmitter3 owner) {
        this.owner = owner;
    }

    /** Starts the particle at x,y in a spawn area of spawnWidth x spawnHeight, to live life ms from nowMs. */
    void start(long nowMs, int life, Sprite region, float x, float y, float spawnWidth, float spawnHeight) {
        ParticleEmitter3 e = owner;
        sprite = region;
        // At least 1 ms, so the percent division never divides by zero and the particle is alive
        // at nowMs.
        this.life = Math.max(life, 1);
        startMs = nowMs;
        pick = (int) (Math.random() * 1000);
        shown = null;
        RangeCurve[] c = {e.xScale, e.yScale, e.rotation, e.velocity, e.angle, e.wind,
                e.gravity, e.transparency};
        for (int i = 0; i < c.length; i++) {
            curves[i] = c[i];
            low[i] = c[i].getMin();
            diff[i] = diff(c[i], low[i]);
        }
        if (e.xOffset.enabled) {
            x += e.xOffset.getMin();
        }
        if (e.yOffset.enabled) {
            y += e.yOffset.getMin();
        }
        float t = (float) Math.random();
        String shape = e.spawnShape.shape;
        // Square picks x and y apart; line uses the same t for both, so the point lies on the
        // area's diagonal; "point" or any other name leaves x,y as given.
        if ("square".equals(shape)) {
            x += spawnWidth * t - spawnWidth / 2;
            y += spawnHeight * (float) Math.random() - spawnHeight / 2;
        } else if ("line".equals(shape)) {
            x += spawnWidth * t - spawnWidth / 2;
            y += spawnHeight * t - spawnHeight / 2;
        } else if ("ellipse".equals(shape)) {
            // The square root spreads points evenly over the area, and the radius of at most 0.5
            // keeps them inside spawnWidth x spawnHeight.
            double a = Math.random() * 2 * Math.PI, r = Math.sqrt(Math.random()) / 2;
            x += (float) (Math.cos(a) * r * spawnWidth);
            y += (float) (Math.sin(a) * r * spawnHeight);
        }
        this.x = x;
        this.y = y;
        if (e.lifeOffset.enabled) {
            float lowOffset = e.lifeOffset.getMin();
            float offset = lowOffset + diff(e.lifeOffset, lowOffset) * e.lifeOffset.evaluate(0);
            // Moves the start back so the particle begins partway through its life, capped at life
            // - 1 so it is still alive: life 1000, offset 1500 goes back 999 ms, percent 0.999.
            startMs -= Math.min((long) offset, this.life - 1);
        }
        advance(nowMs, 0);
    }

    private static float diff(RangeCurve curve, float low) {
        float high = curve.getMax();
        return curve.isSigned() ? high : high - low;
    }

    /** The value of curve i at a point of the particle's life. */
    private float value(int i, float percent) {
        return low[i] + diff[i] * curves[i].evaluate(percent);
    }

    boolean isAlive(long nowMs) {
        return nowMs - startMs < life;
    }

    /** Moves the particle on by dtSec seconds and sets its size, angle and colour for its age at nowMs. */
    void advance(long nowMs, float dtSec) {
        ParticleEmitter3 e = owner;
        // Capped at 1, so a particle drawn after its life holds the curves' last values.
        float percent = Math.min(1f, (nowMs - startMs) / (float) life);
        float unit = ScreenUtil.scaleByX(1);
        TextureRegion region = e.regionSource.regionOf(e, percent, pick);
        if (region != null && region != shown) {
            shown = region;
            region.applyTo(sprite);
        }
        float width = value(X_SCALE, percent) * unit;
        sprite.setWidth(width);
        // Without a Y scale the height follows the image's height/width: width 40 with aspect 0.5
        // gives height 20.
        sprite.setHeight(e.yScale.enabled ? value(Y_SCALE, percent) * unit
                : width * (region == null ? 1 : region.aspect));
        float vx = 0, vy = 0;
        if (e.velocity.enabled) {
            // A distance for this frame, not a speed; without an enabled angle curve the direction
            // is the low angle drawn at start.
            float v = value(VELOCITY, percent) * dtSec * unit;
            double a = Math.toRadians(e.angle.enabled ? value(ANGLE, percent) : low[ANGLE]);
            vx = (float) (v * Math.cos(a));
            vy = (float) (v * Math.sin(a));
        }
        if (e.wind.enabled) {
            vx += value(WIND, percent) * dtSec * unit;
        }
        if (e.gravity.enabled) {
            vy += value(GRAVITY, percent) * dtSec * unit;
        }
        x += vx;
        y += vy;
        sprite.setPosition(x, y, 0);
        if (e.rotation.enabled) {
            sprite.setRotationZ(value(ROTATION, percent));
        }
        float[] tint = e.tint.evaluate(percent);
        sprite.setColor(Color.rgb((int) (tint[0] * 255), (int) (tint[1] * 255), (int) (tint[2] * 255)));
        // Clamped to 0..1, then scaled to the 0..255 that setAlpha takes.
        sprite.setAlpha(Math.max(0, Math.min(1, value(TRANSPARENCY, percent))) * 255);
    }

    Sprite getSprite() {
        return sprite;
    }

    void reset() {
        sprite = null;
    }
}
