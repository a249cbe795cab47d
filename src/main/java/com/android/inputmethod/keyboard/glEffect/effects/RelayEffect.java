/*
 * Layer effect that renders the texture batch taken from its group owner's key previewer,
 * installing a RelayListener so each draw of that batch applies this effect's uniforms.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.android.inputmethod.keyboard.glEffect.layer.LayerConfig;
import com.android.inputmethod.keyboard.glEffect.layer.LayerEffect;
import com.android.inputmethod.keyboard.glEffect.layer.LayerGroup;
import com.android.inputmethod.keyboard.glEffect.effects.sprite.TextureBatch;

public class RelayEffect extends LayerEffect {

    public RelayEffect(LayerGroup manager, LayerConfig item) {
        super(manager, item);
        TextureBatch object = manager.getOwner().getKeyPreviewer().getBatch().getLayer();
        object.setListener(new RelayListener(this));
        setRenderable(object);
    }
}
