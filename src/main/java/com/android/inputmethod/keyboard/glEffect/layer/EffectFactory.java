/*
 * Turns a LayerConfig into a ready LayerEffect. createLayer picks the effect class from the
 * numeric layerType, then sets up the effect's Model2 from the same config: an optional custom
 * shader, up to two textures, position, rotation and draw mode. createShader, loadTexture and
 * parseDrawMode are the helpers it calls. Each returns null or a default when its config field is
 * empty, so a sparse config still yields a layer. Shader code and textures are requested from
 * ThemeSettings.
 */
package com.android.inputmethod.keyboard.glEffect.layer;

import com.android.inputmethod.keyboard.glEffect.effects.AnchoredSprite;
import com.android.inputmethod.keyboard.glEffect.effects.AssetImageEffect;
import com.android.inputmethod.keyboard.glEffect.effects.AtlasEffect;
import com.android.inputmethod.keyboard.glEffect.effects.GroupEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ImageEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ObserverEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ParticleEffect;
import com.android.inputmethod.keyboard.glEffect.effects.RelayEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ScaledEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ShaderQuadEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ThemedEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ThemedTextEffect;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.scene.DrawMode;
import com.cmcm.gl.engine.texture2.BaseTexture;

public class EffectFactory {

    /**
     * Builds a shader only when both the vertexShader and fragmentShader names are non-empty;
     * otherwise the model keeps its default shader. The theme turns the two names into source
     * text, and the array's first entry is passed as vertex code, the second as fragment code.
     */
    public static EffectShader createShader(ThemeSettings settings, LayerConfig c) {
        if (c.vertexShader != null && c.vertexShader.length() > 0
                && c.fragmentShader != null && c.fragmentShader.length() > 0) {
            String[] code = settings.loadShaderSources(c.vertexShader, c.fragmentShader);
            return new EffectShader(code[0], code[1]);
        }

        return null;
    }

    public static LayerEffect createLayer(LayerGroup group, ThemeSettings settings,
                                          LayerConfig config) {
        LayerEffect layer = null;

        // Only the listed type numbers produce an effect; any other value leaves layer null, and
        // the method then returns null.
        switch (config.layerType) {
            case 3:
                layer = new ParticleEffect(group, config);
                break;
            case 1:
                AnchoredSprite sprite = new AnchoredSprite(group, config);
                // Only this sprite type copies config.scale onto its model here.
                sprite.getRenderable().scale().set(config.scale);

                layer = sprite;
                break;
            case 4:
                layer = new ImageEffect(settings, group, config);
                break;
            case 5:
                layer = new ThemedTextEffect(group, config);
                break;
            case 7:
                layer = new AtlasEffect(settings, group, config);
                break;
            case 8:
                layer = new GroupEffect(group, config);
                break;
            case 22:
                layer = new AssetImageEffect(group, config);
                break;
            case 20:
                layer = new RelayEffect(group, config);
                break;
            case 6:
                layer = new ThemedEffect(group, config);
                break;
            case 21:
                layer = new ObserverEffect(group, config);
                break;
            case 23:
                layer = new ShaderQuadEffect(group, config);
                break;
            case 28:
                layer = new ScaledEffect(group, config);
                break;
        }

        // An effect with no renderable is discarded too, so callers get either null or a layer
        // whose model has been set up.
        if (layer != null && layer.getRenderable() != null) {
            Model2 model = layer.getRenderable();

            EffectShader shader = EffectFactory.createShader(settings, config);
            if (shader != null) {
                model.setCustomShader(shader);
            }

            BaseTexture tex = EffectFactory.loadTexture(settings, config.texturePath);
            if (tex != null) {
                // Wrap modes are applied only when textureWrap is set; otherwise the texture keeps
                // whatever wrap it already had.
                if (config.textureWrap) {
                    tex.setWrapS(config.textureWrapS);
                    tex.setWrapT(config.textureWrapT);
                }
                model.texture(tex);
            }

            tex = EffectFactory.loadTexture(settings, config.texture1Path);
            if (tex != null) {
                if (config.texture1Wrap) {
                    tex.setWrapS(config.texture1WrapS);
                    tex.setWrapT(config.texture1WrapT);
                }
                model.texture1(tex);
            }

            model.position().set(config.position);
            // The config's y axis points the opposite way to the model's, so y is negated after
            // copying: a config position of (10, 20, 0) places the model at (10, -20, 0).
            model.position().y = -model.position().y;
            model.rotation().set(config.rotation);

            model.renderType(parseDrawMode(config));

            layer.setRenderable(model);
        } else {
            layer = null;
        }

        return layer;
    }

    /**
     * A null or empty name returns null without asking the theme, which lets createLayer skip
     * unset texture slots.
     */
    public static BaseTexture loadTexture(ThemeSettings theme, String name) {
        if (name != null && name.length() > 0) {
            return theme.loadTexture(name);
        }

        return null;
    }

    /**
     * Only the exact string "POINTS" selects point drawing; any other value, including lowercase
     * "points", falls back to triangles. A null drawMode throws NullPointerException in the string
     * switch.
     */
    public static DrawMode parseDrawMode(LayerConfig config) {
        DrawMode mode;

        switch (config.drawMode) {
            case "POINTS":
                mode = DrawMode.POINTS;
                break;

            case "TRIANGLES":
            default:
                mode = DrawMode.TRIANGLES;
                break;
        }

        return mode;
    }
}
