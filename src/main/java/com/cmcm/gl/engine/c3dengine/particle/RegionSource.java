package com.cmcm.gl.engine.c3dengine.particle;

import com.cmcm.gl.engine.c3dengine.particle.curve.BlendMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The quads that the particles of libGDX-style emitters (ParticleEmitter3) are drawn with, from one atlas texture.
 * A touch starts each emitter at the point; every frame the emitters move their particles on.
 */
public class RegionSource extends ParticleSystem {
    private final ArrayList<Sprite> free = new ArrayList<Sprite>();
    private List<ParticleEmitter3> emitters = new ArrayList<ParticleEmitter3>();
    private HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

    public RegionSource(int count, boolean doubleFaced) {
        super(count, doubleFaced);
        useVBO(false);
        clear();
    }

    /** Drops the emitters and hides every quad. */
    public void clear() {
        emitters = new ArrayList<ParticleEmitter3>();
        free.clear();
        for (int i = 0; i < getCount(); i++) {
            release(getParticle(i));
        }
    }

    public void setEmitters(List<ParticleEmitter3> emitters) {
        this.emitters = emitters;
        for (int i = 0; i < emitters.size(); i++) {
            emitters.get(i).setRegionSource(this);
        }
    }

    /** Takes the atlas layout: where each image lies in the texture. */
    public void setRegions(RegionMap map) {
        regions = map.getRegions();
    }

    public void setTouchPoint(float x, float y) {
        for (int i = 0; i < emitters.size(); i++) {
            emitters.get(i).emit(x, y, false);
        }
        invalidate();
    }

    /** A quad for a new particle, or null when all are in use. */
    Sprite nextSprite() {
        if (free.isEmpty()) {
            return null;
        }
        Sprite sprite = free.remove(free.size() - 1);
        sprite.setVisible(true);
        return sprite;
    }

    void release(Sprite sprite) {
        sprite.setVisible(false);
        free.add(sprite);
    }

    /** The image of the emitter that a particle shows at a point of its life (0..1). */
    TextureRegion regionOf(ParticleEmitter3 emitter, float percent, int pick) {
        List<String> names = emitter.imageNames;
        if (names == null || names.isEmpty()) {
            return null;
        }
        int n = names.size();
        int index = 0;
        if (emitter.blendMode == BlendMode.random) {
            index = pick % n;
        } else if (emitter.blendMode == BlendMode.animated) {
            index = Math.min((int) (percent * n), n - 1);
        }
        return regions.get(names.get(index));
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        for (int i = 0; i < emitters.size(); i++) {
            emitters.get(i).recycle();
        }
        if (free.size() < getCount()) {
            invalidate();
        }
    }
}
