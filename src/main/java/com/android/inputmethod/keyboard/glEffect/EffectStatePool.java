/*
 * Pool whose item factory always builds a new PooledEffectState, routed through createState.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.cmcm.gl.engine.util.ObjectPool;

class EffectStatePool extends ObjectPool {
    @Override
    public Object createItem() {
        return createState();
    }

    public PooledEffectState createState() {
        return new PooledEffectState();
    }

}
