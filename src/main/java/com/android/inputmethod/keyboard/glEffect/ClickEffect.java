/*
 * Layer group for the key-press effect that keeps a single "click" layer whose label can change.
 * Text stored as pending is applied on the next prepareLayers, before the base class prepares the
 * layers, so a layer created or reloaded there takes part in the same pass. The hidden flag is
 * turned into the draw-enabled state on every prepare.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.glEffect.layer.EffectFactory;
import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.effects.AtlasEffect;
import com.android.inputmethod.theme.Layer;
import com.android.inputmethod.theme.ThemeSettings;
import com.cmcm.gl.engine.drawable.BaseDrawable;
import com.cmcm.gl.engine.drawable.item.PooledRenderItem;

import java.util.ArrayList;

public class ClickEffect extends LayerGroup {
    private String pendingText;
    private boolean hidden=false;
    public ClickEffect(GlKeyboardRenderer glEffectRenderer, ThemeSettings themeSettings) {
        super(glEffectRenderer, themeSettings);
    }

    public ClickEffect(GlKeyboardRenderer glEffectRenderer, ThemeSettings mTheme, ArrayList<Layer> layerList) {
        super(glEffectRenderer, mTheme, layerList);
    }

    /**
     * Uses the first layer typed "click"; if there is none, it builds a particle layer fired on
     * ACTION_DOWN in keyboard mode with a 5dp touch distance, otherwise it relabels and reloads
     * the existing one.
     */
    private void updateClickText(String text) {
        AtlasEffect clickEffect = null;
        for (int i = 0; i < getLayerList().size(); i++) {
            LayerEffect layer = getLayerList().get(i);
            if (layer.getType().equals("click")) {
                clickEffect = (AtlasEffect) layer;
                break;
            }
        }
        if (clickEffect == null) {
            LayerConfig info = new LayerConfig();
            info.touchDistance = Layer.getValue("5dp");
            info.layerType = Layer.getType("Particle");
            info.type = "click";
            info.touchMode = EffectUtils.parseActionEffect("ACTION_DOWN", "keyboard");
            info.label = text;
            addLayer(EffectFactory.createLayer(this, this.getTheme(), info));
        } else {
            clickEffect.getConfig().label = text;
            clickEffect.load(clickEffect.getConfig());
        }
        // Clearing the pending text makes the update run once, not on every frame.
        this.pendingText = null;
    }

    @Override
    public void prepareLayers(BaseDrawable stage, PooledRenderItem component) {

        if (this.pendingText != null) {
            updateClickText(this.pendingText);
        }
        if (hidden) {
            setDrawEnabled(false);
        } else {
            setDrawEnabled(true);
        }
        super.prepareLayers(stage, component);
    }

}
