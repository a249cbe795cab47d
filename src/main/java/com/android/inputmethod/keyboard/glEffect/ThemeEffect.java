/*
 * Layer group that forwards a key's position and label to its layers and draws them in two passes
 * by type: layers typed "back" through drawBackLayers and layers typed "upon" through
 * drawUponLayers.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.android.inputmethod.keyboard.KeyGeometry;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.effects.AtlasEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ImageEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ThemedEffect;
import com.android.inputmethod.keyboard.glEffect.effects.ThemedTextEffect;
import com.android.inputmethod.theme.Layer;
import com.android.inputmethod.theme.ThemeSettings;

import java.util.ArrayList;

public class ThemeEffect extends LayerGroup {
    public ThemeEffect(GlKeyboardRenderer glEffectRenderer, ThemeSettings mTheme, ArrayList<Layer> layerList) {
        super(glEffectRenderer, mTheme, layerList);
    }

    public void drawUponLayers() {
        {
            for (int i = 0; i < getLayers().size(); i++) {
                LayerEffect layer = getLayers().get(i);
                if (layer.getType().equals("upon")) {
                    layer.draw2();
                }
            }
        }

    }
    /**
     * Layers get the key's center with y negated, so a key at y 100 with height 40 maps to -120.
     * Each layer takes the first matching branch: image and atlas effects get a touch there, text
     * effects the position and label, and other themed effects the item the key previewer's batch
     * finds for the label, only when that batch exists.
     */
    public void updatePositions(KeyGeometry keyView) {
        float x = keyView.getX() + keyView.getWidth() / 2f;
        float y = -(keyView.getY() + keyView.getHeight() / 2f);

        for (int i = 0; i < getLayers().size(); i++) {
            LayerEffect layer = getLayers().get(i);
            if (layer instanceof ImageEffect) {

                ImageEffect v = (ImageEffect) layer;
                v.onTouch(x, y);
            } else if (layer instanceof ThemedTextEffect) {

                ThemedTextEffect v = (ThemedTextEffect) layer;
                v.setLabel(x, y, keyView.getLabel());
            } else if (layer instanceof ThemedEffect) {

                if (getOwner().getKeyPreviewer().getBatch() != null) {
                    ((ThemedEffect) layer).setData(getOwner().getKeyPreviewer().getBatch().findItem(keyView.getLabel()));
                }
            } else if (layer instanceof AtlasEffect) {

                AtlasEffect v = (AtlasEffect) layer;
                v.onTouch(x, y);
            }
        }
    }

    public void drawBackLayers() {
        for (int i = 0; i < getLayers().size(); i++) {
            LayerEffect layer = getLayers().get(i);
            if (layer.getType().equals("back")) {
                layer.draw2();
            }
        }
    }
}
