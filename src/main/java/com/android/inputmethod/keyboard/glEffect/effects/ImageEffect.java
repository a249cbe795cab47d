package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.engine.c3dengine.sprite2.EmitterSprite;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds an ImageSprite emitter for a theme layer, loading its settings from the theme file named
 * by the layer's label, and spawns emissions wherever the keyboard is touched.
 */
public class ImageEffect extends LayerEffect {

        public ImageEffect(ThemeSettings ts, LayerGroup grp, LayerConfig config) {
                super(grp, config);
                EmitterSprite sprite = new ImageSprite(this);
                try {
                        InputStream isrc = ts.openInputStream(config.label);
                        // On an IOException the trace is printed and the sprite is still set as
                        // the renderable, with no config loaded.
                        sprite.loadConfig(isrc);
                } catch (IOException e) {
                        e.printStackTrace();
                }
                setRenderable(sprite);
        }

        /**
         * The cast holds because the constructor sets an EmitterSprite as the renderable.
         */
        @Override
        public void onTouch(float x, float y) {
                ((EmitterSprite) getRenderable()).spawnAt(x, y);
        }
}
