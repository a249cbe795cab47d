/*
 * A particle layer: the emitter file named by the config label is parsed from the theme, each
 * emitter's image names are registered on an AtlasHolder with the label's folder as prefix, and
 * the emitters and atlas go to a RegionSource that also takes touch points. The constructor sets
 * the RegionSource before calling load, because load and onTouch cast the renderable to that type.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.c.params.GlParamParser;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.engine.c3dengine.particle.ParticleEmitter3;
import com.cmcm.gl.engine.c3dengine.particle.RegionSource;
import com.cmcm.gl.engine.c3dengine.particle.loader.EmitterParser;

import java.io.File;
import java.util.List;

public class AtlasEffect extends LayerEffect {

    private AtlasHolder atlas;
    ThemeSettings theme;
    private String folder;

    public AtlasEffect(ThemeSettings pack, LayerGroup manager, LayerConfig item) {
        super(manager, item);
        this.theme = pack;
        // The folder is the label up to its first slash, so "snow/p.json" gives "snow"; with no
        // slash indexOf returns -1, which is clamped to 0 and gives an empty folder.
        this.folder = item.label.substring(0, Math.max(0, item.label.indexOf("/")));
        setRenderable(new RegionSource(1000, true));
        load(item);
    }
    /**
     * Returns null when opening or parsing fails, and load treats that as having no emitters.
     */
    private List<ParticleEmitter3> loadFrames(String assetName) {
        List<ParticleEmitter3> frame = null;
        try {
            frame = EmitterParser.parse(getManager().getTheme().open(assetName));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return frame;
    }

    @Override
    public void onTouch(float x, float y) {
        ((RegionSource) getRenderable()).setTouchPoint(x, y);
    }

    /**
     * Loads the emitters named by the item's label; additive blending is used when the first emitter loops.
     */
    public void load(LayerConfig item) {
        List<ParticleEmitter3> data = loadFrames(item.label);
        RegionSource source = (RegionSource) getRenderable();
        if(data!=null) {
            atlas = new AtlasHolder(this, source);
            source.reset();
            bindTextures(data, atlas);
            source.setEmitters(data);
            source.texture(atlas);
            // The size check keeps get(0) from failing on an empty list; only the first emitter
            // decides the blend label.
            if(data.size()>0 && data.get(0).looping)
                item.extraLabel = "GL_ONE,GL_ONE";
            else
                item.extraLabel = "";
        } else {
            source.clear();
            item.extraLabel = "";
        }
        // Runs after extraLabel has been set on both paths, including the failure path.
        GlParamParser.applyBlend(item);
    }

    public void bindTextures(List<ParticleEmitter3> data, AtlasHolder texture) {
        for(int i = 0; i < data.size(); i++) {
            ParticleEmitter3 emitter = data.get(i);
            for(int j = 0; j < emitter.imageNames.size(); j++) {
                String name = emitter.imageNames.get(j);
                // The prefix is the same for every image: empty for an empty folder, otherwise for
                // example "snow/".
                String mapped = this.folder.isEmpty() ? "" : this.folder + File.separator;
                texture.getTextures().add(name, mapped);
             }
        }
    }
}
