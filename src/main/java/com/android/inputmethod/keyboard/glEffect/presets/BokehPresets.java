/*
 * Ready-made list holding one TouchSprite layer whose touch spec comes from ACTION_DOWN with
 * "suggestion"; all its fields are assigned before parse() is called on it.
 */
package com.android.inputmethod.keyboard.glEffect.presets;

import com.android.inputmethod.keyboard.glEffect.EffectUtils;
import com.android.inputmethod.theme.Layer;

import java.util.ArrayList;

public class BokehPresets extends ArrayList<Layer> {

    public BokehPresets() {
        Layer l1 = new Layer("0", "-18dp", "0");
        l1.type = "TouchSprite";
        l1.config = "black/bokehBurst.xml";
        l1.texture = "black/bokehBurst.png";
        l1.touch = EffectUtils.parseActionEffect("ACTION_DOWN", "suggestion");
        l1.touchFilter = "y";
        l1.parse();
        add(l1);
    }
}
