package com.cmcm.gl.engine.c3dengine.particle;

import java.util.HashMap;

/** The images of a particle atlas by name; each is read from its folder. */
public class RegionMap {
    private final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

    public void add(String name, String folder) {
        if (!regions.containsKey(name)) {
            TextureRegion region = new TextureRegion();
            region.path = folder + name;
            regions.put(name, region);
        }
    }

    public HashMap<String, TextureRegion> getRegions() {
        return regions;
    }
}
