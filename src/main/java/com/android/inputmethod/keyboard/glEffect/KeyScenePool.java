/*
 * Object pool whose createItem hook returns a fresh KeyScene on each call.
 */
package com.android.inputmethod.keyboard.glEffect;

import com.cmcm.gl.engine.util.ObjectPool;

class KeyScenePool extends ObjectPool
{
    @Override
    public Object createItem()
    {
        return create();
    }

    public KeyScene create()
    {
        return new KeyScene();
    }
}
