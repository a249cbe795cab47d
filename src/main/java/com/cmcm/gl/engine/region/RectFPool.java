/*
 * Gives ObjectPool its item factory: each createItem call builds a new, empty RectF.
 */
package com.cmcm.gl.engine.region;

import android.graphics.RectF;

import com.cmcm.gl.engine.util.ObjectPool;

class RectFPool extends ObjectPool {

    public RectF createRect() {
        return new RectF();
    }

    @Override
    public Object createItem() {
        return createRect();
    }
}
