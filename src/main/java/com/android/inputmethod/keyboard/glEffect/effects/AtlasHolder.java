/*
 * Texture whose bitmap comes from an AtlasBuilder made in the constructor; passing itself lets the
 * builder read the region map and update the region source once the atlas is built.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.cmcm.gl.engine.c3dengine.particle.RegionMap;
import com.cmcm.gl.engine.c3dengine.particle.RegionSource;
import com.cmcm.gl.engine.texture2.BitmapTexture;

public class AtlasHolder extends BitmapTexture {
    final AtlasEffect owner;
    RegionSource quad;
    RegionMap textures;

    public AtlasHolder(AtlasEffect effect, RegionSource source) {
        super();
        owner = effect;
        quad = source;
        textures = new RegionMap();
        setSource(new AtlasBuilder(this, effect));
    }
    @Override public void onLoad() {
        super.onLoad();
    }
    public RegionMap getTextures() {
        return textures;
    }
}
