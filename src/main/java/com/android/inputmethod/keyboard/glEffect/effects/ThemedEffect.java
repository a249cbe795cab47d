/*
 * The theme resource named by the config label supplies the fade colors; setData starts the fade
 * on a key scene and each draw2 call advances it by one tick.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.KeyScene;
import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.ColorFadeEffect;
import com.android.inputmethod.theme.ThemeManager;
import com.cmcm.gl.engine.c3dengine.display.Model2;
import com.cmcm.gl.engine.c3dengine.display.TexturedSprite;

import java.io.IOException;

/**
 * Draws a color fade loaded from the theme; the sprite itself stays invisible.
 */
public class ThemedEffect extends LayerEffect {
    private Model2 sprite;
    private ColorFadeEffect model;

    public ThemedEffect(LayerGroup manager, LayerConfig item) {
        super(manager, item);
        model = new ColorFadeEffect();
        try {
            // If the resource can't be read, the IOException is only logged and the model keeps no
            // loaded colors.
            model.loadColors(ThemeManager.getInstance().getCurrentTheme().open(item.label));
        } catch(IOException ex) { ex.printStackTrace(); }
        // A zero-size hidden sprite gives the layer a renderable that draws nothing itself.
        sprite = new TexturedSprite(0,0);
        sprite.visible(false);
        setRenderable(sprite);
    }
    public void setData(KeyScene target) {
        model.startEffect(target);
    }
    @Override public void draw2() {
        model.tick();
    }
}
