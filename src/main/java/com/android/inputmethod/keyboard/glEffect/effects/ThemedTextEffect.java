/*
 * Layer effect that draws text with a text effect loaded from the theme resource named by the
 * config label, rendering that effect's drawable.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.c.text.TextEffect;
import com.android.inputmethod.theme.ThemeManager;

public class ThemedTextEffect extends LayerEffect {
        private TextEffect label;

        public ThemedTextEffect(LayerGroup manager, LayerConfig item) {
            super(manager, item);
            this.label = new ThemedListener(this);
            try {
                label.load(ThemeManager.getInstance().getCurrentTheme().open(item.label));
            } catch(Exception ex) { ex.printStackTrace(); }
            setRenderable(label.getDrawable());
        }
        public void setLabel(float x, float y, String text) {
            // Each axis adds the touch coordinate only when its touchAxes flag is set, and offsetY
            // is negated: offsetX 10, offsetY 5, flags {true, false}, x 100, y 200 draw at (110,
            // -5).
            label.drawText(
                    getConfig().offsetX + (getConfig().touchAxes[0] ? x : 0),
                    -getConfig().offsetY + (getConfig().touchAxes[1] ? y : 0),
                    text
            );
        }
    }
