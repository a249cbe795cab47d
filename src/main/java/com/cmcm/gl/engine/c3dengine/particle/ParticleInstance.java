package com.cmcm.gl.engine.c3dengine.particle;

import android.graphics.Color;

import com.cmcm.gl.engine.c3dengine.particle.curve.RangeCurve;
import com.cmcm.gl.engine.c3dengine.util.ScreenUtil;

/**
 * One particle of a ParticleEmitter3, shown by a quad of the RegionSource. The emitter's curves hold libGDX's
 * emitter values in the order of its fields (EmitterParser reads them so): delay, life offset, duration, life,
 * emission, x scale (lifeTimeVariance), y scale (velocityX), rotation (velocityY), velocity (rotation), angle
 * (rotationSpeed), wind (alpha), gravity (alphaSpeed), transparency (colorCurveSource), tint (colorCurve), x/y
 * offset (fadeCurve, alphaCurve), spawn width/height and spawn shape (sizeCurve). Sizes are pixels scaled to the
 * screen, speeds pixels per second, angles degrees, life ms.
 */
class ParticleInstance {
    private final ParticleEmitter3 owner;
    private Sprite sprite;
    private long startMs;
    private int life;
    private int pick;
    private TextureRegion shown;
    private float x, y;
    private float scaleX, scaleXDiff, scaleY, scaleYDiff, rotation, rotationDiff, velocity, velocityDiff;
    private float angle, angleDiff, wind, windDiff, gravity, gravityDiff, transparency, transparencyDiff;

    ParticleInstance(ParticleEmitter3 owner) {
        this.owner = owner;
    }

    /** Starts the particle at x,y in a spawn area of spawnWidth x spawnHeight, to live life ms from nowMs. */
    void start(long nowMs, int life, Sprite region, float x, float y, float spawnWidth, float spawnHeight) {
        ParticleEmitter3 e = owner;
        sprite = region;
        this.life = Math.max(life, 1);
        startMs = nowMs;
        pick = (int) (Math.random() * 1000);
        shown = null;
        scaleX = e.lifeTimeVariance.getMin();
        scaleXDiff = diff(e.lifeTimeVariance, scaleX);
        scaleY = e.velocityX.getMin();
        scaleYDiff = diff(e.velocityX, scaleY);
        rotation = e.velocityY.getMin();
        rotationDiff = diff(e.velocityY, rotation);
        velocity = e.rotation.getMin();
        velocityDiff = diff(e.rotation, velocity);
        angle = e.rotationSpeed.getMin();
        angleDiff = diff(e.rotationSpeed, angle);
        wind = e.alpha.getMin();
        windDiff = diff(e.alpha, wind);
        gravity = e.alphaSpeed.getMin();
        gravityDiff = diff(e.alphaSpeed, gravity);
        transparency = e.colorCurveSource.getMin();
        transparencyDiff = diff(e.colorCurveSource, transparency);
        if (e.fadeCurve.enabled) {
            x += e.fadeCurve.getMin();
        }
        if (e.alphaCurve.enabled) {
            y += e.alphaCurve.getMin();
        }
        float t = (float) Math.random();
        String shape = e.sizeCurve.shape;
        if ("square".equals(shape)) {
            x += spawnWidth * t - spawnWidth / 2;
            y += spawnHeight * (float) Math.random() - spawnHeight / 2;
        } else if ("line".equals(shape)) {
            x += spawnWidth * t - spawnWidth / 2;
            y += spawnHeight * t - spawnHeight / 2;
        } else if ("ellipse".equals(shape)) {
            double a = Math.random() * 2 * Math.PI, r = Math.sqrt(Math.random()) / 2;
            x += (float) (Math.cos(a) * r * spawnWidth);
            y += (float) (Math.sin(a) * r * spawnHeight);
        }
        this.x = x;
        this.y = y;
        if (e.positionXVariance.enabled) {
            float offset = e.positionXVariance.getMin() + diff(e.positionXVariance, 0) * e.positionXVariance.evaluate(0);
            startMs -= Math.min((long) offset, this.life - 1);
        }
        advance(nowMs, 0);
    }

    private static float diff(RangeCurve curve, float low) {
        float high = curve.getMax();
        return curve.isSigned() ? high : high - low;
    }

    boolean isAlive(long nowMs) {
        return nowMs - startMs < life;
    }

    /** Moves the particle on by dtSec seconds and sets its size, angle and colour for its age at nowMs. */
    void advance(long nowMs, float dtSec) {
        ParticleEmitter3 e = owner;
        float percent = Math.min(1f, (nowMs - startMs) / (float) life);
        float unit = ScreenUtil.scaleByX(1);
        TextureRegion region = e.regionSource.regionOf(e, percent, pick);
        if (region != null && region != shown) {
            shown = region;
            region.applyTo(sprite);
        }
        float width = (scaleX + scaleXDiff * e.lifeTimeVariance.evaluate(percent)) * unit;
        float height = e.velocityX.enabled ? (scaleY + scaleYDiff * e.velocityX.evaluate(percent)) * unit
                : width * (region == null ? 1 : region.aspect);
        sprite.setWidth(width);
        sprite.setHeight(height);
        float vx = 0, vy = 0;
        if (e.rotation.enabled) {
            float v = (velocity + velocityDiff * e.rotation.evaluate(percent)) * dtSec * unit;
            double a = Math.toRadians(angle + (e.rotationSpeed.enabled ? angleDiff * e.rotationSpeed.evaluate(percent) : 0));
            vx = (float) (v * Math.cos(a));
            vy = (float) (v * Math.sin(a));
        }
        if (e.alpha.enabled) {
            vx += (wind + windDiff * e.alpha.evaluate(percent)) * dtSec * unit;
        }
        if (e.alphaSpeed.enabled) {
            vy += (gravity + gravityDiff * e.alphaSpeed.evaluate(percent)) * dtSec * unit;
        }
        x += vx;
        y += vy;
        sprite.setPosition(x, y, 0);
        if (e.velocityY.enabled) {
            sprite.setRotationZ(rotation + rotationDiff * e.velocityY.evaluate(percent));
        }
        float[] tint = e.colorCurve.evaluate(percent);
        sprite.setColor(Color.rgb((int) (tint[0] * 255), (int) (tint[1] * 255), (int) (tint[2] * 255)));
        float alpha = transparency + transparencyDiff * e.colorCurveSource.evaluate(percent);
        sprite.setAlpha(Math.max(0, Math.min(1, alpha)) * 255);
    }

    Sprite getSprite() {
        return sprite;
    }

    void reset() {
        sprite = null;
    }
}
