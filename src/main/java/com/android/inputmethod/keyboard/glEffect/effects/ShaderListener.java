/*
 * Gravity sensor callback that forwards each reading array to the owning effect's physics scene as
 * its gravity.
 */
package com.android.inputmethod.keyboard.glEffect.effects;

import com.cmcm.theme.build.TextureTarget;

class ShaderListener extends TextureTarget {
    final ShaderQuadEffect owner;

    ShaderListener(ShaderQuadEffect effect) {
        super();
        owner = effect;
    }

    @Override
    public void onSensorChanged(float[] array) {
        owner.shape.setGravity(array);
    }
}
